/*
 * Shows a user avatar with a stack of badge images drawn over it. Construction reads four styled
 * attributes that set the avatar's placeholder, failure image, circular rounding and fade-in, then
 * inflates the layout and keeps the avatar view and the badge FrameLayout. Callers then load
 * content through setUserAvatar and setIcons, or through the combined setAvatarAndIcons methods.
 * setIcons clears the badge layer on empty input and otherwise rebuilds it from the URL list,
 * while setIconsVisible only hides or shows that layer without removing any badges.
 */
package com.talvaza.forum.wedgit

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import app.common2.ImageUtil
import app.imageloader.ImageLoader
import shared.toolkit.util.Logger
import base.util.StringUtils

/**
 * 头像 ＋ 用户标签
 */
class LayerIconsAvatar @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(mContext, attrs, defStyle) {

    private var avatarView: SimpleDraweeView? = null
    private var layerIcons: FrameLayout? = null
    private var hierarchy: GenericDraweeHierarchy? = null

    /**
     * Runs before the tag and iconCache initializers below, since Kotlin initializes in
     * declaration order, so initAttributes must not use either of them.
     */
    init {
        initAttributes(attrs)
    }


    private val tag = "LayerIconsAvatar"
    private val iconCache = HashMap<String, SimpleDraweeView?>()
    private fun initAttributes(attrs: AttributeSet?) {
        // Attributes are read by index into the LayersIconsAvatar styleable, so the indices 0 to 3
        // must match the order in which its attributes are declared.
        val resources = mContext.obtainStyledAttributes(
            attrs,
            R.styleable.LayersIconsAvatar
        )
        // 渐入时间，毫秒
        val fadeDuration = resources.getInt(
            1,
            500
        )
        // 失败图
        val failureImage = resources.getResourceId(
            2,
            R.mipmap.icon_default_avatar
        )
        // 等待图
        val placeholderImage = resources.getResourceId(
            3,
            R.mipmap.icon_default_avatar
        )
        // 头像圆形
        val isRoundAsCircle = resources.getBoolean(
            0,
            true
        )
        // Every read comes before recycle, because the TypedArray must not be used after it is
        // recycled.
        resources.recycle()
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_layer_icon_avatar, this, true)
        avatarView = view.findViewById<View>(R.id.sd_avatar) as SimpleDraweeView
        layerIcons = view.findViewById<View>(R.id.fl_layer_icons) as FrameLayout
        hierarchy = avatarView!!.hierarchy as GenericDraweeHierarchy?
        if (hierarchy != null) {
            //  设置失败图像
            hierarchy!!.setFailureImage(failureImage)
            // 设置等待图像
            hierarchy!!.setPlaceholderImage(placeholderImage)
            // 设置圆形切圆
            hierarchy!!.roundingParams = RoundingParams().setRoundAsCircle(isRoundAsCircle)
            hierarchy!!.setFadeDuration(fadeDuration)
        }
        avatarView!!.hierarchy = hierarchy
        // Lets children draw outside their own bounds instead of being clipped to them.
        clipChildren = false
    }

    /**
     * Rebuilds the badge layer: existing badges are removed, then one SimpleDraweeView with
     * transparent placeholder and failure images is added for each non-empty URL, so a list of a,
     * null and b adds two badges. Each view gets FrameLayout's default params, which match the
     * parent, so the badges overlay each other and later entries draw on top. A null or empty list
     * returns before anything is removed, which is why setIcons clears the layer itself in that
     * case.
     */
    private fun setLayerBgs(badges: List<String?>?) {
        Logger.log("测试头像加载")
        if (badges == null || badges.isEmpty()) {
            return
        }
        layerIcons!!.removeAllViews()
        val count = badges.size
        for (i in 0 until count) {
            if (StringUtils.isEmpty(badges[i])) {
                continue
            }
            val builder = GenericDraweeHierarchyBuilder(mContext.resources)
                .setFailureImage(
                    R.color.transparent
                )
                .setPlaceholderImage(
                    R.color.transparent
                )
            val hierarchy = builder.build()
            val icon = SimpleDraweeView(mContext)
            icon.hierarchy = hierarchy
            ImageLoader.loadUrl(icon, badges[i])
            layerIcons!!.addView(icon)
        }
    }


    /**
     * 清除头像四角的标签显示
     */
    fun clearIcons() {
        layerIcons!!.removeAllViews()
    }

    /**
     * 显示头像四角的标签
     * @param isShow 是否显示
     */
    fun setIconsVisible(isShow: Boolean) {
        if (isShow) {
            layerIcons!!.visibility = View.VISIBLE
        } else {
            layerIcons!!.visibility = View.GONE
        }
    }

    /**
     * 加载用户头像、头像四角的标签
     * @param avatarAddress 头像图片的链接
     * @param badges 头像四角标签的链接集合
     */
    fun setAvatarAndIcons(
        avatarAddress: String?, badges: List<String?>?
    ) {
        setUserAvatar(avatarAddress)
        setIcons(badges)
    }

    /**
     * 加载用户头像、头像四角的标签
     * @param avatarAddress 头像图片的链接
     * @param badges 头像四角标签的链接集合
     * @param listener 点击监听器
     */
    fun setAvatarAndIconsWithClick(
        avatarAddress: String?, badges: List<String?>?,
        listener: OnClickListener
    ) {
        // The click listener is attached to this whole layout, not to the avatar view alone.
        setUserAvatar(avatarAddress)
        setIcons(badges)
        setOnClickListener(listener)
    }

    /**
     * 设置用户头像四角的标签
     * @param badges 头像四角标签的链接集合
     */
    fun setIcons(badges: List<String?>?) {
        if (badges == null || badges.isEmpty()) {
            Logger.e(tag, "badges为空，无头像标签")
            clearIcons()
            return
        }
        setLayerBgs(badges)
    }

    /**
     * 设置用户头像
     * @param avatarAddress 头像图片的链接
     */
    fun setUserAvatar(avatarAddress: String?) {
        // A null or empty address returns without logging and leaves the current avatar in place;
        // any other string is parsed and passed to the Uri overload.
        if (StringUtils.isEmpty(avatarAddress)) {
            return
        }
        setUserAvatar(Uri.parse(avatarAddress))
    }

    /**
     * 设置用户头像
     * @param uriFace 头像文件的Uri
     */
    fun setUserAvatar(uriFace: Uri?) {
        if (uriFace == null || StringUtils.isEmpty(uriFace.toString())) {
            Logger.e(tag, "头像地址为空")
            return
        }
        ImageUtil.loadThumbnail(avatarView!!, uriFace)
    }

}
