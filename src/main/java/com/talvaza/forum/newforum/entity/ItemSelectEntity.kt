/*
 * Data class pairing a text with a count and a selection flag, all with defaults.
 */
package com.talvaza.forum.newforum.entity

data class ItemSelectEntity(var content: String = "", var count: Int = 0, var isSelect: Boolean = false)
