/*
 * Data-binding observable that wraps a list of GoodEntity together with ret and text values.
 */
package com.talvaza.forum.newforum.entity

import androidx.databinding.BaseObservable

class GoodsEntity(var data: List<GoodEntity>, var ret: Int, var text: String) : BaseObservable() {

}
