/*
 * True when a non-null name holds a character other than A-Z, a-z, 0-9, '.', '_' and '-'; null and
 * empty names give false.
 */
package app.base.utils

/** Tells whether a file name holds characters the storage service's keys can't carry. */
object FileNameChecker {
    private val allowed = Regex("[A-Za-z0-9._\\-]*")

    fun hasSpecialChars(name: String?): Boolean = name != null && !allowed.matches(name)
}
