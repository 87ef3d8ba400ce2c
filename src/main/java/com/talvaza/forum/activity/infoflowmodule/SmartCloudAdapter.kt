/*
 * Shows one ad slot in a vlayout-based feed. On first bind it requests a cloud ad over Retrofit
 * and shows it either natively in a FrameLayout or as HTML in a WebView. If the response is empty,
 * has ad_id 0 or fails, it falls back to a GDT ad parsed from the module entity. The `state` field
 * records which source won, so later rebinds redraw that source without a new request. A callback
 * handed to the holder's bind methods sets `retracted`, after which every bind only empties the
 * container.
 */
package com.talvaza.forum.activity.infoflowmodule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.talvaza.forum.MyApplication
import com.talvaza.forum.R
import com.talvaza.forum.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView
import com.talvaza.forum.base.module.BaseQfDelegateAdapter
import com.talvaza.forum.base.module.QfModuleAdapter
import com.talvaza.forum.entity.GdtAdEntity
import com.talvaza.forum.entity.cloudad.AdContentEntity
import com.talvaza.forum.entity.cloudad.CloudAdBaseEntity
import com.talvaza.forum.entity.cloudad.SmartCloudAdEntity
import com.talvaza.forum.wedgit.NestedScrollWebView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.ad.gdt.listener.AdViewCallback
import app.common2.AdHelper
import app.common.core.util.AdClickReporter
import app.common2.CloudAdUtils
import app.common2.NavigationUtils
import app.forum.core.manager.DiscoverViewStateManager
import app.network.api.CloudAdApi
import shared.toolkit.util.AppContext
import shared.toolkit.util.Logger
import app.network.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 智能云广告
 */
class SmartCloudAdapter : QfModuleAdapter<SmartCloudAdEntity, BaseView> {

    private val logTag = "SmartCloudAdapter"

    //当前显示的广告类型 0-云广告；1-广点通广告
    private var state = 0

    //是否需要进行广点通广告绑定
    private var needsGdtBind = true

    // 广告是否收起
    private var retracted = false

    // 广点通广告的加载方式，只取0或1
    var mode = 0
        set(mode) {
            // Out-of-range values fall back to 0: setting 2 or -1 stores 0, while setting 1 stores
            // 1.
            field = if (mode < 0 || mode > 1) {
                0
            } else {
                mode
            }
        }

    // 广告信息
    var adEntity: SmartCloudAdEntity? = null
    /**
     * Replaced by the response data; bindContent does nothing while its ad_id is 0.
     */
    private var adContent = AdContentEntity()

    /**
     * Sent with click and exposure reports in GDT mode 0; mode 1 passes its own literal "5_3"
     * instead.
     */
    private var adPosition = "5_5"
    /**
     * Holds the parsed GDT entity and, once loaded, its ad view group, so the ad survives detach
     * and rebind.
     */
    var gdtAdEntity = GdtAdEntity()
    var mContext: Context
    var delegateAdapter: BaseQfDelegateAdapter

    //第一次进入页面加载
    private var firstLoad = true

    /**
     * A null entity is allowed; requestCloudAd then returns early and no ad of either kind is
     * loaded.
     */
    constructor(mContext: Context, smartCloudAdEntity: SmartCloudAdEntity?, delegateAdapter: BaseQfDelegateAdapter) : super() {
        this.mContext = mContext
        this.adEntity = smartCloudAdEntity
        this.delegateAdapter = delegateAdapter
    }

    override fun getModuleData(): SmartCloudAdEntity {
        // Returns a new empty entity when none was given, so callers never receive null; that
        // entity is not stored.
        return adEntity ?: SmartCloudAdEntity()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartCloudHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val convertView = LayoutInflater.from(mContext).inflate(R.layout.item_smart_cloud_layout, parent, false)
        return SmartCloudHolder(convertView)
    }

    override fun onBindViewHolderWithOffset(holder: BaseView, position: Int, offsetTotal: Int) {
        val cloudHolder = holder as SmartCloudHolder
        if (!retracted) {
            if (firstLoad) {
                // The request is asynchronous, and its callback later binds the result into this
                // same holder.
                requestCloudAd(cloudHolder)
                Logger.log(logTag, adContent.toString())
                // Cleared right away, so a rebind before the response arrives takes the else
                // branch while state is still 0.
                firstLoad = false
            } else {
                if (state == 0) {
                    //云广告
                    bindContent(cloudHolder)
                } else if (state == 1) {
                    //广点通
                    bindGdtAd(cloudHolder)
                }
            }
        } else {
            // A retracted slot keeps its row but shows nothing.
            cloudHolder.container.removeAllViews()
        }

    }

    //RecyclerView条目移除屏幕时触发
    override fun onViewDetachedFromWindow(holder: BaseView) {
        // The container is emptied on detach; the next bind rebuilds it, and the GDT path
        // re-attaches the cached ad view.
        super.onViewDetachedFromWindow(holder)
        (holder as SmartCloudHolder).container.removeAllViews()
    }

    override fun getItemCount(): Int {
        // The module always renders exactly one row.
        return 1
    }

    /**
     * 根据云广告展现的类型，inflate不同的布局进行绑定
     */
    private fun bindAdContent(adContentEntity: AdContentEntity, holder: SmartCloudHolder) {
        // Fallback for an img_show_type with no matching case; for example, type 8 adds this blank
        // View to the container.
        var view = View(mContext)
        when (adContentEntity.img_show_type) {
            1 -> { //仅有图片
                view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_cloud_only_image, null as ViewGroup?, false)
                // Every layout gets the same callback, which retracts the whole slot.
                holder.bindAdOnlyImage(mContext, view, adContentEntity, object : BaseView.OnClickCallback {
                    override fun onClick(view: View) {
                        retract(holder)
                    }
                })
            }
            2 -> { //上图下文
                view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_cloud_banner, null as ViewGroup?, false)
                holder.bindAdImgUpTxtDown(mContext, view, adContentEntity, object : BaseView.OnClickCallback {
                    override fun onClick(view: View) {
                        retract(holder)
                    }
                })
            }
            3 -> { //左右两个图片可以点击收缩
                view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_ad_two_image_retract, null as ViewGroup?, false)
                // Types 3 and 4 share one bind method and differ only in the inflated layout.
                holder.bindAdTwoImage(mContext, view, adContentEntity, object : BaseView.OnClickCallback {
                    override fun onClick(view: View) {
                        retract(holder)
                    }
                })
            }
            4 -> { //左右两张图片
                view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_ad_two_image_bespread, null as ViewGroup?, false)
                holder.bindAdTwoImage(mContext, view, adContentEntity, object : BaseView.OnClickCallback {
                    override fun onClick(view: View) {
                        retract(holder)
                    }
                })
            }
            5 -> { //左侧文字右侧图片
                view = LayoutInflater.from(mContext).inflate(R.layout.item_ad_txt_left_image_right, null as ViewGroup?, false)
                holder.bindTxtWithImage(mContext, view, adContentEntity, object : BaseView.OnClickCallback {
                    override fun onClick(view: View) {
                        retract(holder)
                    }
                })
            }
            6 -> { //左侧图片右侧文字
                view = LayoutInflater.from(mContext).inflate(R.layout.item_ad_image_left_txt_right, null as ViewGroup?, false)
                holder.bindTxtWithImage(mContext, view, adContentEntity, object : BaseView.OnClickCallback {
                    override fun onClick(view: View) {
                        retract(holder)
                    }
                })
            }
            7 -> { //三张图片
                view = LayoutInflater.from(mContext).inflate(R.layout.item_ad_three_image, null as ViewGroup?, false)
                holder.bindAdThreeImage(mContext, view, adContentEntity, object : BaseView.OnClickCallback {
                    override fun onClick(view: View) {
                        retract(holder)
                    }
                })
            }
        }//检查是否有子控件
        // Clearing first keeps exactly one ad view in the container.
        if (hasChildren(holder.container)) {
            holder.container.removeAllViews()
        }
        holder.container.addView(view)
        // Tapping the container opens link_url, marks the ad id as read and reports the click.
        holder.container.setOnClickListener {
            NavigationUtils.openPageWithFlag(mContext, adContentEntity.link_url, 0)
            DiscoverViewStateManager.markAsRead(adContentEntity.ad_id.toString())
            CloudAdUtils.reportAdClick(adContentEntity.ad_id, adContentEntity.ad_type, 1)
        }
    }

    /**
     * 云广告是html资源时，使用webview加载并绑定。
     */
    private fun loadHtml(webView: NestedScrollWebView, htmlContent: String) {
        // With a null base URL, relative links in the template have no site to resolve against.
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }

    /**
     * 收缩
     */
    private fun retract(holder: SmartCloudHolder) {
        retracted = true
        // Triggers a rebind, and onBindViewHolderWithOffset then empties the container because
        // retracted is true.
        notifyDataSetChanged()
    }

    private fun hasChildren(viewGroup: ViewGroup): Boolean {
        return viewGroup.childCount != 0
    }

    /**
     * 广点通绑定
     */
    private fun loadGdtAd(gdtAd: GdtAdEntity, holder: SmartCloudHolder) {
        // Mode 0 builds the view through a load callback; mode 1 hands the container straight to
        // AdHelper.showGdtAd.
        when (mode) {
            0 -> {
                val typeCode = gdtAd.android_ad_id
                AdHelper.loadAd(mContext, typeCode, object : AdViewCallback {
                    override fun onAdLoaded(view: ViewGroup) {
                        // Caches the loaded view group so bindGdtAd can re-attach it after the
                        // holder is detached.
                        gdtAd.viewGroup = view
                        if (holder.container.childCount > 0) {
                            holder.container.removeAllViews()
                        }
                    }

                    override fun onClick() {
                        // A click is reported both as a click and as an exposure, tagged with
                        // adPosition.
                        AdClickReporter.trackClick(mContext, gdtAd.ad_type, adPosition, gdtAd.android_ad_id.toString())
                        AdClickReporter.trackExposure(gdtAd.android_ad_id, adPosition, "")
                    }

                    override fun onAdViewCreated(view: View) {
                        holder.container.addView(view)
                    }

                    override fun onClose() {
                        // Dropping the cached view makes the next bind load a fresh GDT ad.
                        gdtAd.viewGroup = null
                        holder.container.removeAllViews()
                    }
                })
            }
            1 -> AdHelper.showGdtAd(AppContext.getContext(), gdtAd, holder.container, "5_3")
            else -> {
            }
        }
    }

    /**
     * 云广告请求
     */
    private fun requestCloudAd(holder: SmartCloudHolder) {
        val entity = adEntity ?: return
        val api = RetrofitClient.getInstance().create(CloudAdApi::class.java)
        // The arguments are the site id, the entity's position_type, the literal 1 and the
        // cloud-ad uuid.
        val call = api.requestAd(MyApplication.getSiteId(), entity.position_type, 1, MyApplication.getCloudAdUuid())
        call.enqueue(object : Callback<CloudAdBaseEntity<AdContentEntity>> {
            override fun onResponse(call: Call<CloudAdBaseEntity<AdContentEntity>>, response: Response<CloudAdBaseEntity<AdContentEntity>>) {
                try {
                    // Body and data present with nonzero ad_id → cloud ad (state 0); no body, no
                    // data or ad_id 0 → GDT (state 1).
                    if (response.body() != null && response.body()?.data != null) {
                        adContent = response.body()!!.data!!
                        if (adContent.ad_id != 0) {
                            state = 0
                            bindContent(holder)
                        } else {
                            state = 1
                            bindGdtAd(holder)
                        }
                    } else {
                        state = 1
                        bindGdtAd(holder)
                    }
                } catch (e: Exception) {
                    // An exception thrown while binding is only printed; state may already have
                    // been set before it.
                    e.printStackTrace()
                }
            }

            // Network failure takes the same GDT fallback as an empty response.
            override fun onFailure(call: Call<CloudAdBaseEntity<AdContentEntity>>, t: Throwable) {
                state = 1
                bindGdtAd(holder)
            }
        })
    }

    /**
     * 广点通绑定
     */
    private fun bindGdtAd(cloudHolder: SmartCloudHolder?) {
        if (cloudHolder != null) {
            // Removing the click listener stops a cloud-ad click handler from an earlier bind
            // firing on the GDT ad.
            cloudHolder.container.removeAllViews()
            cloudHolder.container.setOnClickListener(null)
            //先获取广点通广告实体类
            if (CloudAdUtils.parseModuleAd(adEntity) != null && CloudAdUtils.parseModuleAd(adEntity) is GdtAdEntity) {
                //初始化加载广点通广告
                if (needsGdtBind) {
                    // First GDT bind: cache the parsed entity and start loading.
                    gdtAdEntity = CloudAdUtils.parseModuleAd(adEntity) as GdtAdEntity
                    needsGdtBind = false
                    loadGdtAd(gdtAdEntity, cloudHolder)
                } else {
                    //再次绑定时，已有广告视图则复用，否则重新加载
                    val container = cloudHolder.container
                    // Rebuilds only when the container is empty, for example after
                    // onViewDetachedFromWindow.
                    if (container.childCount <= 0) {
                        if (gdtAdEntity.viewGroup == null) {
                            loadGdtAd(gdtAdEntity, cloudHolder)
                        } else if (AdHelper.isAdShowing(gdtAdEntity.viewGroup)) {
                            val viewGroup = gdtAdEntity.viewGroup
                            // An Android View can have only one parent, and addView on a view that
                            // still has a parent throws IllegalStateException.
                            if (viewGroup!!.parent != null) {
                                //移除已经存在的父控件
                                (viewGroup.parent as ViewGroup).removeAllViews()
                            }
                            container.addView(viewGroup)
                        }
                    }
                }
            }
        }
    }

    /**
     * 绑定广告内容
     */
    private fun bindContent(cloudHolder: SmartCloudHolder?) {
        //如果获取到的广告是空数据则退出
        if (adContent.ad_id == 0) {
            // Also covers a rebind that happens before any response has arrived.
            return
        }
        if (cloudHolder != null) {
            // show_type 0 renders native layouts, 1 renders the HTML template, and any other value
            // is only logged.
            when (adContent.show_type) {
                0 -> {
                    cloudHolder.webView.visibility = View.GONE
                    cloudHolder.container.visibility = View.VISIBLE
                    when (adContent.placement_type) {
                        // Only placement types 1 and 2 bind native content; other values leave the
                        // container visible with whatever it already holds.
                        1, 2 -> bindAdContent(adContent, cloudHolder)
                    }
                }
                1 -> {
                    cloudHolder.webView.visibility = View.VISIBLE
                    cloudHolder.container.visibility = View.GONE
                    loadHtml(cloudHolder.webView, adContent.template)
                }
                else -> Logger.e(logTag, "暂不支持这个showType：" + adContent.show_type)
            }
        }
    }

    /**
     * All three views are looked up once when the holder is created; topView is not used in this
     * class.
     */
    class SmartCloudHolder(itemView: View) : BaseView(itemView) {
        val topView: ClassicModuleTopView = getView(R.id.top) as ClassicModuleTopView
        val webView: NestedScrollWebView = getView(R.id.webview) as NestedScrollWebView
        val container: FrameLayout = getView(R.id.framelayout) as FrameLayout
    }

    override fun getItemViewType(position: Int): Int {
        // A fixed view type keeps this module's rows apart from other module types in the delegate
        // adapter.
        return 510
    }
}
