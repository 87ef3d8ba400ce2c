/*
 * Pairs a type name with its value, plus a copy flag defaulting to false.
 */
package com.talvaza.forum.entity

/**
 * 调试显示bean
 */
class DebugBean (var typeName:String?,var typeValue:String?,isHasCopy:Boolean = false) {
    var isHasCopy: Boolean? = isHasCopy
}
