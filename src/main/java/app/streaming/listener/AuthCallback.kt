/*
 * Single-method callback; the meaning of each code comes from the streaming SDK.
 */
package app.streaming.listener

/**
 * Receives the streaming SDK's licence check result code, unchanged.
 */
interface AuthCallback {
    fun onResult(code: Int)
}
