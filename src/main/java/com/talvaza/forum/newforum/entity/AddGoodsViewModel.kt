/*
 * ViewModel holding a mutable list of GoodsEntity across configuration changes.
 */
package com.talvaza.forum.newforum.entity

import androidx.lifecycle.ViewModel

class AddGoodsViewModel : ViewModel() {
    var goodsEntities = arrayListOf<GoodsEntity>()
}
