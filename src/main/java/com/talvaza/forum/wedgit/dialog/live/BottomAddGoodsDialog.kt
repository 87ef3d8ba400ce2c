/*
 * Shows the goods attached to a live session in a bottom sheet, in one of two modes picked by the
 * type argument. Type 0 gives an editable list with a placeholder entry at index 0 that opens the
 * goods picker. Any other type gives a read-only list whose item click dismisses the sheet and
 * posts an event on the app bus. When liveId is -1, the editable list is stored locally in
 * PrefsStore under "goods" (ids) and "goodsList" (JSON objects); otherwise listing, adding and
 * deleting go through LiveApi. Construction loads data at once, and dismissal reports the number
 * of real goods to an optional listener.
 */
package com.talvaza.forum.wedgit.dialog.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvaza.forum.MyApplication
import com.talvaza.forum.R
import com.talvaza.forum.activity.adapter.BottomAddGoodsAdapter
import com.talvaza.forum.activity.adapter.BottomGoodsAdapter
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.live.LiveGoodsEntity
import com.talvaza.forum.entity.live.goodDataBean
import com.talvaza.forum.newforum.activity.AddGoodsActivity
import com.talvaza.forum.newforum.callback.GetDataListener
import com.talvaza.forum.newforum.entity.ForumItemEntity
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity
import com.talvaza.forum.wedgit.MaxHeightLinearLayout

import app.common2.NavigationUtils
import app.common.media.LiveApiUrls
import app.network.api.LiveApi
import app.prefs.PrefsStore
import app.network.RetrofitClient

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * The context must be an Activity: both casts below throw ClassCastException for any other
 * Context.
 */
class BottomAddGoodsDialog(context: Context, mType: Int, liveId: Int) : BottomSheetDialog(context) {
    private val type = mType
    /**
     * A value of -1 selects the local PrefsStore mode. It can be changed through setLiveId and is
     * read again on every load, add and delete.
     */
    private var liveId = liveId
    private lateinit var bottomSheet: FrameLayout
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Only the first transition to STATE_COLLAPSED dismisses the sheet, because the flag is
     * cleared at that point; STATE_HIDDEN dismisses it every time.
     */
    private var shouldDismiss = true
    /**
     * Half the screen height, used as the cap for the sheet; onStart computes it again.
     */
    private var maxHeight = NavigationUtils.getScreenHeight(context as Activity?) / 2
    private val activity: Activity = context as Activity

    private var liveGoodsAdapter: BottomAddGoodsAdapter? = null

    private var goodsAdapter: BottomGoodsAdapter? = null

    private var goodsNumListener: GoodsNumListener? = null

    init {
        initView()
    }

    /**
     * Passes the current adapter data, placeholder included, to AddGoodsActivity; the picked items
     * come back through getData.
     */
    private fun openAddGoodsPage() {
        AddGoodsActivity.Instance.navToActivity(activity, liveGoodsAdapter?.data,
            object : GetDataListener<List<out ForumItemEntity>> {
                override fun getData(data: List<out ForumItemEntity>) {
                    // Local mode: the picks are appended to the cached arrays, not used to replace
                    // them. For example, one cached entry plus two picks gives three entries, and
                    // reloadGoods then shows the placeholder plus those three.
                    if (liveId == -1) {
                        var goods = JSONArray()
                        var goodsList = JSONArray()
                        val cache = PrefsStore.getInstance().getString("goods", null)
                        val cacheData = PrefsStore.getInstance().getString("goodsList", null)
                        // The caches are read only when "goods" exists. If parsing throws, the
                        // arrays stay as they were before the failing step, so the write below may
                        // keep only the new picks.
                        if (cache != null) {
                            try {
                                goods = JSONArray(cache)
                                goodsList = JSONArray(cacheData)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        for (i in data.indices) {
                            try {
                                // "goods" receives target_id without conversion, while the
                                // "goodsList" object stores it converted to Int.
                                goods.put(data[i].target_id)
                                val jsonObject = JSONObject()
                                jsonObject.put("id", data[i].target_id.toInt())
                                jsonObject.put("cover", data[i].cover)
                                jsonObject.put("title", data[i].title)
                                jsonObject.put("price", data[i].price)
                                // Appending "" makes a null url come out as the text "null".
                                jsonObject.put("url", data[i].url.toString() + "")
                                goodsList.put(jsonObject)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        PrefsStore.getInstance().putString("goods", goods.toString())
                        PrefsStore.getInstance().putString("goodsList", goodsList.toString())
                        reloadGoods()
                        return
                    }
                    // Server mode: all picked ids go to the server in one request as an Int array.
                    // On success the list is fetched again; any other ret shows the server's text,
                    // and transport failures are ignored.
                    val list = IntArray(data.size)
                    for (i in list.indices) {
                        list[i] = data[i].target_id.toInt()
                    }
                    RetrofitClient.getInstance().create(LiveApi::class.java)
                        .createProduct(LiveApiUrls.productCreateUrl, liveId, list)
                        .enqueue(object : QfCallback<BaseEntity<String>>() {
                            override fun onOtherRet(data: BaseEntity<String>?, ret: Int) {
                                Toast.makeText(activity, "" + data?.text, Toast.LENGTH_SHORT).show()
                            }

                            override fun onSuc(data: BaseEntity<String>?) {
                                reloadGoods()
                            }

                            override fun onAfter() {
                            }

                            override fun onFail(
                                call: Call<BaseEntity<String>>?,
                                t: Throwable,
                                httpCode: Int
                            ) {
                            }
                        })
                }
            })
    }

    /**
     * position is the adapter index, counted with the placeholder at 0; goodsId is used only by
     * the server request.
     */
    private fun removeGoods(goodsId: Int, position: Int) {
        if (liveId == -1) {
            liveGoodsAdapter?.data?.removeAt(position)
            liveGoodsAdapter?.notifyDataSetChanged()
            var goods = JSONArray()
            var goodsList = JSONArray()
            // index 0 holds the "add goods" placeholder entry
            for (i in 1 until (liveGoodsAdapter?.data?.size ?: 1)) {
                // Rebuilds both caches from what remains in the adapter, with price taken from
                // price_format. For example, removing position 2 from [placeholder, A, B, C]
                // leaves [placeholder, A, C], and the loop writes A and C.
                try {
                    val data = liveGoodsAdapter?.data?.get(i)?.data
                    goods.put(data?.id)
                    val jsonObject = JSONObject()
                    jsonObject.put("id", data?.id)
                    jsonObject.put("cover", data?.cover)
                    jsonObject.put("title", data?.title)
                    jsonObject.put("price", data?.price_format)
                    jsonObject.put("url", "" + data?.url)
                    goodsList.put(jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            PrefsStore.getInstance().putString("goods", goods.toString())
            PrefsStore.getInstance().putString("goodsList", goodsList.toString())
            return
        }
        // In server mode the row leaves the adapter only after a successful delete, so a failed
        // request leaves the list unchanged.
        RetrofitClient.getInstance().create(LiveApi::class.java)
            .deleteProduct(LiveApiUrls.productDeleteUrl, liveId, goodsId)
            .enqueue(object : QfCallback<BaseEntity<String>>() {
                override fun onOtherRet(data: BaseEntity<String>?, ret: Int) {
                    Toast.makeText(activity, "" + data?.text, Toast.LENGTH_SHORT).show()
                }

                override fun onSuc(data: BaseEntity<String>?) {
                    liveGoodsAdapter?.data?.removeAt(position)
                    liveGoodsAdapter?.notifyDataSetChanged()
                }

                override fun onAfter() {
                }

                override fun onFail(
                    call: Call<BaseEntity<String>>?,
                    t: Throwable,
                    httpCode: Int
                ) {
                }
            })
    }

    /**
     * 我的商品
     */
    private fun initGoodsAdapter() {
        // Created once: later reloads reuse this adapter and its listener and only replace its
        // data.
        if (liveGoodsAdapter == null) {
            liveGoodsAdapter = BottomAddGoodsAdapter(activity)
            findViewById<RecyclerView>(R.id.rv_dialog_live_bottom_goods)?.adapter = liveGoodsAdapter
            liveGoodsAdapter?.setListener(object :
                BottomAddGoodsAdapter.OnGoodsClickListener {
                override fun onItemDelete(goodsId: Int, position: Int) {
                    removeGoods(goodsId, position)
                }

                // Fired by the placeholder entry; position is not used.
                override fun onAddGoodsClick(position: Int) {
                    openAddGoodsPage()
                }

                // Opens the item's url in SystemWebviewActivity, passed as the "url" extra.
                override fun onItemClick(url: String) {
                    val b = Bundle()
                    b.putString("url", url)
                    val i = Intent(activity, SystemWebviewActivity::class.java)
                    i.putExtras(b)
                    activity.startActivity(i)
                }

            })
        }
    }

    /**
     * The content view must be set before design_bottom_sheet can be looked up. The goods load
     * starts here, so data requests begin during construction, before show.
     */
    private fun initView() {
        setContentView(R.layout.dialog_live_bottom_goods)
        findViewById<RelativeLayout?>(R.id.rl_info_dialog_live_bottom_goods)?.visibility = View.GONE
        // Looks up the Material sheet container through the dialog delegate; the cast assumes it
        // is a FrameLayout, as the behavior type requires.
        val view1 = delegate.findViewById<View?>(R.id.design_bottom_sheet)
        bottomSheet = view1 as FrameLayout
        // A transparent container lets the layout's own background shape show through.
        bottomSheet.setBackgroundColor(context.resources.getColor(R.color.transparent))
        behavior = BottomSheetBehavior.from(bottomSheet)
        setCanceledOnTouchOutside(false)
        // Type 0 gets the add-goods title; every other type gets the all-goods title.
        if (type == 0) {
            findViewById<TextView?>(R.id.title_dialog_live_bottom_goods)?.text = "添加商品"
        } else {
            findViewById<TextView?>(R.id.title_dialog_live_bottom_goods)?.text = "全部商品"
        }
        findViewById<TextView?>(R.id.close_dialog_live_bottom_goods)?.setOnClickListener {
            dismiss()
        }
        val mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mLayoutManager.isSmoothScrollbarEnabled = true
        findViewById<RecyclerView?>(R.id.rv_dialog_live_bottom_goods)?.layoutManager = mLayoutManager
        findViewById<RecyclerView?>(R.id.rv_dialog_live_bottom_goods)?.itemAnimator = DefaultItemAnimator()
        loadGoodsList()
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (shouldDismiss && newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    shouldDismiss = false
                    dismiss()
                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    /**
     * Fetches the goods for the current liveId. Only a successful response updates the UI; other
     * results and failures leave it unchanged.
     */
    private fun requestData() {

        RetrofitClient.getInstance().create(LiveApi::class.java)
            .getProductList(LiveApiUrls.productIndexUrl, liveId)
            .enqueue(object : QfCallback<BaseEntity<List<LiveGoodsEntity>>>() {
                override fun onOtherRet(
                    response: BaseEntity<List<LiveGoodsEntity>>?,
                    ret: Int
                ) {

                }

                override fun onSuc(response: BaseEntity<List<LiveGoodsEntity>>?) {
                    // Editable mode: a fresh placeholder is inserted at index 0 of the server
                    // list, and a null list becomes a list holding only the placeholder.
                    if (type == 0) {
                        initGoodsAdapter()
                        var list = response?.getData() as MutableList<LiveGoodsEntity>?
                        if (list == null) {
                            list = mutableListOf()
                        }
                        list!!.add(0, LiveGoodsEntity(null, null, null))
                        liveGoodsAdapter?.data = list
                    } else {
                        // Read-only mode: when there is at least one item, the list is shown and
                        // the empty view hidden; when the response is null or empty, the empty
                        // view is shown instead.
                        var size = response?.getData()?.size ?: 0
                        if (size > 0) {
                            if (liveGoodsAdapter == null) {
                                goodsAdapter = BottomGoodsAdapter(activity)
                                findViewById<RecyclerView?>(R.id.rv_dialog_live_bottom_goods)?.adapter =
                                    goodsAdapter
                                // Clicking an item dismisses the sheet first, then posts
                                // "start_floatingView:" followed by the adapter's value on the app
                                // bus.
                                goodsAdapter?.registerListener {
                                    dismiss()
                                    MyApplication.getBus().post(
                                        "start_floatingView:" + it
                                    )
                                }
                            }
                            goodsAdapter?.data = response?.getData()
                            findViewById<LinearLayout?>(R.id.ll_empty_dialog_live_bottom_goods)?.visibility =
                                View.GONE
                            findViewById<RecyclerView?>(R.id.rv_dialog_live_bottom_goods)?.visibility =
                                View.VISIBLE
                        } else {
                            findViewById<LinearLayout?>(R.id.ll_empty_dialog_live_bottom_goods)?.visibility =
                                View.VISIBLE
                            findViewById<RecyclerView?>(R.id.rv_dialog_live_bottom_goods)?.visibility =
                                View.GONE
                        }
                    }
                }

                override fun onAfter() {
                }

                override fun onFail(
                    call: Call<BaseEntity<List<LiveGoodsEntity>>>?,
                    t: Throwable,
                    httpCode: Int
                ) {
                }

            })
    }

    /**
     * Reports the adapter size minus the placeholder. For example, a size of 4 gives 3, while a
     * size of 1 or a missing adapter gives 0, which is always the case in read-only mode. The
     * close button, the state callback and the list click all come through here.
     */
    override fun dismiss() {
        if (goodsNumListener != null) {
            if (liveGoodsAdapter?.data != null && liveGoodsAdapter?.data?.size!! > 1) {
                goodsNumListener?.onNumChanged(liveGoodsAdapter?.data?.size!! - 1)
            } else {
                goodsNumListener?.onNumChanged(0)
            }
        }
        super.dismiss()
    }

    /**
     * Caps the sheet at half the screen height. The peek height is the smaller of the root's
     * current height and that cap: with a 2000 px screen the cap is 1000, so a root of 600 gives
     * 600 and a root of 1400 gives 1000.
     */
    override fun onStart() {
        super.onStart()
        maxHeight = NavigationUtils.getScreenHeight(activity) / 2
        findViewById<MaxHeightLinearLayout?>(R.id.root_dialog_live_bottom_goods)?.setMaxHeight(
            maxHeight
        )
        if (findViewById<LinearLayout?>(R.id.root_dialog_live_bottom_goods)!!.height < maxHeight) {
            behavior?.peekHeight =
                findViewById<LinearLayout?>(R.id.root_dialog_live_bottom_goods)!!.height
        } else {
            behavior?.peekHeight = maxHeight
        }
        // Forces the expanded state so the sheet opens fully rather than at peek height.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Dispatches the load. Type 0 with liveId -1 builds the list from the "goodsList" cache; every
     * other case asks the server through requestData.
     */
    fun loadGoodsList() {
        if (type == 0) {
            if (liveId == -1) {
                initGoodsAdapter()
                val list: MutableList<LiveGoodsEntity> = ArrayList()
                // The placeholder goes first so that the adapter's index 0 stays the add-goods
                // entry.
                list.add(0, LiveGoodsEntity(null, null, null))
                val cacheData = PrefsStore.getInstance().getString("goodsList", null)
                if (cacheData != null) {
                    // The try wraps the whole loop, so a malformed entry stops parsing there;
                    // earlier entries are kept and the partial list is still shown.
                    try {
                        val goodsList = JSONArray(cacheData)
                        for (i in 0 until goodsList.length()) {
                            val goodsInfo = goodsList.getJSONObject(i)
                            val goodDataBean = goodDataBean(
                                goodsInfo.getInt("id"),
                                goodsInfo.getString("title"),
                                goodsInfo.getString("cover"),
                                goodsInfo.getString("price"),
                                goodsInfo.getString("url")
                            )
                            val goodsEntity = LiveGoodsEntity(null, null, null)
                            goodsEntity.data = goodDataBean
                            list.add(goodsEntity)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                liveGoodsAdapter?.data = list
            } else {
                requestData()
            }
        } else {
            requestData()
        }
    }

    /**
     * Counts only the read-only adapter's rows, so in type 0 mode this always returns 0 because
     * that adapter is never created there.
     */
    fun getGoodsCount(): Int {
        return if (goodsAdapter != null && goodsAdapter?.data != null) {
            goodsAdapter?.data?.size!!
        } else {
            0
        }
    }

    /**
     * Posting to the sheet defers the expand until after the sheet's layout pass; setting the
     * state directly in show can be too early.
     */
    override fun show() {
        super.show()
        bottomSheet.post { behavior?.state = BottomSheetBehavior.STATE_EXPANDED }
    }

    /**
     * Entry point used after a successful add. It simply runs loadGoodsList again, reusing the
     * existing adapters.
     */
    fun reloadGoods() {
        loadGoodsList()
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns the reporting off.
     */
    fun setGoodsNumListener(goodsNumListener: GoodsNumListener?) {
        this.goodsNumListener = goodsNumListener
    }

    /**
     * Receives the count of real goods, placeholder excluded, each time the dialog is dismissed.
     */
    interface GoodsNumListener {
        fun onNumChanged(num: Int)
    }

    /**
     * Changes only the stored id and does not reload; call reloadGoods afterwards to fetch the
     * goods for the new id.
     */
    fun setLiveId(liveId: Int) {
        this.liveId = liveId
    }
}
