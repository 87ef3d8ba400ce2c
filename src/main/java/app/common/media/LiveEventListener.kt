/*
 * Declares a callback with one method, onEvent, that takes no arguments and returns nothing.
 */
package app.common.media

interface LiveEventListener {
    fun onEvent()
}
