/*
 * A bottom sheet that shows a paged popularity ranking for one anchor, fetched six entries at a
 * time from LiveApi.getRankInfo and passed to BottomPopularityAdapter. Building the dialog sets up
 * the sheet behavior, the header, the list and its scroll listener, then requests page 1. When
 * scrolling stops at the last item, the next page is loaded, and a failed later page rolls the
 * counter back. onStart caps the content height and sets the peek height, and show expands the
 * sheet once it has been laid out.
 */
package com.talvaza.forum.wedgit.dialog.live

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvaza.forum.R
import com.talvaza.forum.activity.adapter.BottomPopularityAdapter
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.forum.RankInfoEntity
import com.talvaza.forum.wedgit.Button.VariableStateButton
import com.talvaza.forum.wedgit.MaxHeightLinearLayout

import app.network.api.LiveApi
import app.common2.ImageUtil
import app.common2.NavigationUtils
import app.network.RetrofitClient

import retrofit2.Call

class BottomPopularityDialog : BottomSheetDialog {

    /**
     * Set in initView from the dialog's sheet container and read again by onStart and show.
     */
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Current 1-based page number, shared by the scroll listener, the loadData callbacks and
     * reload.
     */
    private var page: Int = 1
    private lateinit var activity: Activity
    private var maxHeight: Int = 0
    private var adapter: BottomPopularityAdapter? = null
    private lateinit var bottomSheet: FrameLayout
    private var anchorId: Int
    /**
     * A value of 1 shows the goods image and name row; the value is also passed to the adapter.
     */
    private var type = 0
    private var imageUrl: String? = null
    private var goodsName: String? = null
    /**
     * One-shot flag, so only the first collapse closes the dialog through the collapse branch.
     */
    private var dismiss = true

    constructor(context: Context, type: Int, anchorId: Int) : super(context) {
        this.type = type
        this.anchorId = anchorId
        // The cast throws ClassCastException unless the dialog is built with an Activity context.
        activity = context as Activity
        // A third of the screen plus 100 px, so a 1920 px screen gives 740; onStart recomputes
        // this, so the second constructor ends up with the same cap.
        maxHeight = NavigationUtils.getScreenHeight(activity) / 3 + 100
        initView()
    }

    constructor(context: Context, type: Int, anchorId: Int, imageUrl: String?, goodsName: String?) : super(
        context
    ) {
        this.type = type
        this.anchorId = anchorId
        this.imageUrl = imageUrl
        this.goodsName = goodsName
        activity = context as Activity
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_live_bottom_goods)
        ButterKnife.bind(this)

        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in; its
        // background is cleared to transparent here.
        bottomSheet = delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.setBackgroundColor(context.resources.getColor(R.color.transparent))
        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the expanded sheet down to collapsed closes the dialog instead of
                // leaving it at peek height.
                if (dismiss && newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss = false
                    dismiss()
                }
                // A hidden sheet always closes the dialog, whatever the flag holds.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.title_dialog_live_bottom_goods)!!.text = "人气贡献榜"
        findViewById<TextView>(R.id.title_dialog_live_bottom_goods)!!.textSize = 18f
        findViewById<TextView>(R.id.close_dialog_live_bottom_goods)!!.visibility =
            View.GONE
        // Type 1 loads imageUrl at 30 dp and shows goodsName; every other type hides that row.
        if (type == 1) {
            findViewById<RelativeLayout>(R.id.rl_info_dialog_live_bottom_goods)!!.visibility =
                View.VISIBLE
            ImageUtil.loadUriWithSize(
                findViewById<SimpleDraweeView>(R.id.iv_bootom_goods),
                Uri.parse(imageUrl),
                NavigationUtils.dp2px(activity, 30f)
            )
            findViewById<TextView>(R.id.name_dialog_live_bottom_goods)!!.text = goodsName
        } else {
            findViewById<RelativeLayout>(R.id.rl_info_dialog_live_bottom_goods)!!.visibility =
                View.GONE
        }
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        layoutManager.isSmoothScrollbarEnabled = true
        findViewById<RecyclerView>(R.id.rv_dialog_live_bottom_goods)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_dialog_live_bottom_goods)!!.itemAnimator = DefaultItemAnimator()
        adapter = BottomPopularityAdapter(activity, type)
        findViewById<RecyclerView>(R.id.rv_dialog_live_bottom_goods)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.rv_dialog_live_bottom_goods)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // For example, if the last visible position is 5 and the adapter holds 6
                    // items, then 5 + 1 == 6, so page 2 is requested.
                    val itemCount = lastVisibleItemPosition + 1

                    //当前的children的最后position+1是否等于全部的adapter长度了,
                    if (adapter != null && itemCount == adapter!!.itemCount) {
                        page++
                        loadData()
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        loadData()
    }

    fun getBuyButton(): VariableStateButton? {
        return findViewById<VariableStateButton>(R.id.btn_bootom_goods)
    }

    /**
     * Requests six entries of the current page for anchorId, asynchronously; the callbacks decide
     * whether to replace or extend the list.
     */
    fun loadData() {
        RetrofitClient.getInstance().create(LiveApi::class.java)
            .getRankInfo(anchorId, 6, page)
            .enqueue(object : QfCallback<BaseEntity<RankInfoEntity>>() {
                override fun onSuc(response: BaseEntity<RankInfoEntity>?) {
                    val list = response?.data?.list
                    // Page 1 replaces the adapter contents; a later page is appended, and a null
                    // list on a later page is ignored.
                    if (page == 1) {
                        adapter?.setData(list)
                    } else {
                        list?.let { adapter?.addData(it) }
                    }
                }

                override fun onAfter() {}
                // The page counter is stepped back so that the next scroll to the end asks for the
                // same page again.
                override fun onFail(call: Call<BaseEntity<RankInfoEntity>>?, t: Throwable, httpCode: Int) {
                    // A failed later page is requested again on the next scroll to the end.
                    if (page > 1) page--
                }
                // A response with a non-success ret is handled like a network failure.
                override fun onOtherRet(response: BaseEntity<RankInfoEntity>?, ret: Int) {
                    if (page > 1) page--
                }
            })
    }

    /**
     * Resetting to page 1 makes the result replace the list rather than extend it.
     */
    fun reload() {
        page = 1
        loadData()
    }

    override fun onStart() {
        super.onStart()
        maxHeight = NavigationUtils.getScreenHeight(activity) / 3 + 100
        // The same root is used as a MaxHeightLinearLayout here and as a LinearLayout below.
        findViewById<MaxHeightLinearLayout>(R.id.root_dialog_live_bottom_goods)!!.setMaxHeight(maxHeight)
        // 全屏展开
        if (findViewById<LinearLayout>(R.id.root_dialog_live_bottom_goods)?.getHeight()!! < maxHeight) {
            behavior?.peekHeight =
                findViewById<LinearLayout>(R.id.root_dialog_live_bottom_goods)?.getHeight()!!
        } else {
            behavior?.peekHeight = maxHeight
        }
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun show() {
        super.show()
        // Posting defers expansion until the sheet has been laid out after show.
        bottomSheet.post {
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }
}
