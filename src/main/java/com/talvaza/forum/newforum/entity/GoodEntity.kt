/*
 * Mutable goods record with cover, link, price, stock, sales and pin fields, plus an isSelect flag
 * that defaults to false.
 */
package com.talvaza.forum.newforum.entity

class GoodEntity {
    var cover: String = ""
    var id: Int = 0
    var isSelect = false
    var is_expired:Boolean=false
    var is_pin:Int=0
    var is_start :Boolean =false
    var link: String = ""
    var pin_num:Int=0
    var sell_num:Int=0
    var start_at:Int=0
    var stock:Int=0
    var price: String = ""
    var title: String = ""
}
