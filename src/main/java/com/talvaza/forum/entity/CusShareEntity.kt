/*
 * Data class of four nullable, mutable strings: type, name, url and callback.
 */
package com.talvaza.forum.entity

data class CusShareEntity(var type: String?,var name: String?,var url: String?,var  callback: String?)
