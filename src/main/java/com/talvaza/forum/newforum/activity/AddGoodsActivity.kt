/*
 * Shows a searchable, paged list of goods that the user can pick from, then returns the picks to
 * the screen that opened it. A caller goes through navToActivity, which stores the already-chosen
 * list and a result callback in static fields before the activity starts. The adapter is built
 * with that list. Each change to the search text, and each pull-refresh or load-more, runs
 * getData, which feeds the list view's onDataLoaded. On confirm, the selected items are rewritten
 * as forum items and passed to the stored callback, and the screen closes.
 */
package com.talvaza.forum.newforum.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.network.RetrofitClient
import app.network.api.ForumApi
import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.entity.live.LiveGoodsEntity
import com.talvaza.forum.newforum.adapter.AddGoodsAdapter
import com.talvaza.forum.newforum.callback.GetDataListener
import com.talvaza.forum.newforum.entity.ForumItemEntity
import retrofit2.Call
import java.net.URLEncoder

class AddGoodsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var addGoodsAdapter: AddGoodsAdapter
    private var keyWord: String = ""

    /**
     * These fields are static, so they are shared by every instance and must be filled before the
     * activity's init runs.
     */
    companion object Instance {

        @JvmField
        var hasChooseList: List<LiveGoodsEntity>? = null
        @JvmField
        var callBack: GetDataListener<List<ForumItemEntity>>? = null

        @JvmStatic
        fun navToActivity(
            context: Context,
            hasChooseList: List<LiveGoodsEntity>?,
            callBack: GetDataListener<List<ForumItemEntity>>?
        ) {
            val intent = Intent(context, AddGoodsActivity::class.java)
            // Both fields are assigned before startActivity so that initView can read
            // hasChooseList when the new screen builds its adapter.
            this.callBack = callBack
            this.hasChooseList = hasChooseList
            context.startActivity(intent)
        }
    }

    /**
     * The order matters: views and listeners must exist before getData reads the page from the
     * list view, and the loading overlay is shown before the first request.
     */
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_add_goods)
        setSlideBack()
        initView()
        initListeners()
        mLoadingView.showLoading()
        getData()
    }

    private fun initView() {
        addGoodsAdapter = AddGoodsAdapter(
            hasChooseList, R.layout.item_newforum_goods, arrayListOf(),
            object : AddGoodsAdapter.GoodsSelectListener {
                @SuppressLint("SetTextI18n")
                override fun goodsSelect(goodsEntitities: List<ForumItemEntity>) {
                    // The count comes from the adapter rather than from the callback argument, so
                    // with three goods ticked the label reads "3/10".
                    findViewById<TextView>(R.id.tv_choose_num)?.text = "${addGoodsAdapter.getSelectedGoods().size}/10"
                }
            }
        )
        findViewById<PullRefreshRecycleView>(R.id.rlv_goods).apply { setAdapterWithListener(addGoodsAdapter, object : PullRefreshRecycleView.OnRefreshOrLoadMoreListener {
            // pIndex and mCurrentCounter are ignored because getData reads the current page from
            // the list view itself.
            override fun refrishOrLoadMore(pIndex: Int, mCurrentCounter: Int) {
                getData()
            }

        }); setmPageSize(1) }
    }

    override fun setAppTheme() {
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_finish)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(this)
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null or empty Editable becomes an empty keyword, so clearing the box fetches
                // the list with no filter.
                keyWord =
                    if (s == null || s.isEmpty()) {
                        ""
                    } else {
                        s.toString()
                    }
                // Every keystroke resets paging and sends a new request.
                findViewById<PullRefreshRecycleView>(R.id.rlv_goods).reset()
                getData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_finish -> onBackPressed()
            R.id.tv_confirm -> {
                val selectList = addGoodsAdapter.getSelectedGoods()
                // Selected goods are handed back as forum items of type 4 that point to the goods by target_id
                for (goods in selectList) {
                    // For example, an item with id "57" leaves here with type 4, target_id "57"
                    // and id "0"; the adapter's own items are changed in place.
                    goods.type = 4
                    goods.target_id = goods.id
                    goods.id = "0"
                }
                // If no callback was registered, the selection is dropped and the screen still
                // closes.
                callBack?.getData(selectList)
                finish()
            }
        }
    }

    private fun getData() {
        // The keyword is URL-encoded as UTF-8 before sending, so "red tea" goes out as "red+tea";
        // the page number is read from the list view (a new keyword resets it to 1).
        RetrofitClient
                .getInstance()
                .create(ForumApi::class.java)
                .getGoodsList(URLEncoder.encode(keyWord, "UTF-8"), findViewById<PullRefreshRecycleView>(R.id.rlv_goods).getmPage())
                .enqueue(object : com.talvaza.forum.base.retrofit.QfCallback<BaseEntity<List<ForumItemEntity>>>() {
                    // A network or HTTP failure and a non-success ret code from the server both
                    // end in the failed state, showing their own code.
                    override fun onFail(call: Call<BaseEntity<List<ForumItemEntity>>>?, t: Throwable?, httpCode: Int) {
                        mLoadingView.showFailed(httpCode)
                    }

                    override fun onOtherRet(response: BaseEntity<List<ForumItemEntity>>?, ret: Int) {
                        mLoadingView.showFailed(ret)
                    }

                    override fun onSuc(response: BaseEntity<List<ForumItemEntity>>?) {
                        try {
                            // A missing body or missing data shows the empty state instead of
                            // handing null to the list.
                            if (response == null || response.getData() == null) {
                                mLoadingView.showEmpty()
                                return
                            }
                            findViewById<PullRefreshRecycleView>(R.id.rlv_goods).onDataLoaded(response.getData())
                            // The overlay is dismissed only after the page is handed over; if
                            // onDataLoaded throws, the exception is printed and the overlay stays
                            // as it was.
                            mLoadingView.dismissLoadingView()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onAfter() {
                    }
                })
    }
}
