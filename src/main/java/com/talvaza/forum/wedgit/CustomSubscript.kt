/*
 * Shows a small corner mark that is either an image, from a resource or a URL, or a line of text,
 * using a layout inflated once in each constructor. setSubscriptType is the main entry: it picks
 * which of the two child views is visible and hands off to one of three size-setting loaders. The
 * loaders share one sizing rule, where a zero width or height selects a default size. They edit
 * the child's existing layout params and assign them back so that the new size takes effect.
 */
package com.talvaza.forum.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import app.base.common.util.DisplayUtils
import app.common2.ModuleItemUtils
import app.imageloader.ImageLoader

class CustomSubscript : RelativeLayout {

    private var textView: TextView? = null
    private var imageView: SimpleDraweeView? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_custom_subscript, this, true)
        imageView = view.findViewById(R.id.sdv_subscript)
        textView = view.findViewById(R.id.tv_subscript)
    }


    /**
     * Both sizes are in dp. If either one is 0, the image becomes 14dp square; otherwise both must
     * be non-null, because a null size reaching the else branch throws NullPointerException. For
     * example, width 20 with height 0 still gives 14 x 14 dp.
     */
    fun setImageWithSize(res: Int, width: Int?, height: Int?) {
        val params = imageView!!.layoutParams
        if (width == 0 || height == 0) {
            params.height = DisplayUtils.dp2px(context, 14f)
            params.width = DisplayUtils.dp2px(context, 14f)
        } else {
            params.height = DisplayUtils.dp2px(context, height!!.toFloat())
            params.width = DisplayUtils.dp2px(context, width!!.toFloat())
        }
        imageView?.setActualImageResource(res)
        // Assigning the edited params back is what requests a new layout at the new size.
        imageView?.layoutParams = params
    }

    /**
     * Uses the same sizing rule as setImageWithSize, but the image is fetched from imageUrl
     * through ImageLoader instead of coming from a resource.
     */
    fun setImageUrlWithSize(imageUrl: String, width: Int?, height: Int?) {
        val params = imageView!!.layoutParams
        if (width == 0 || height == 0) {
            params.height = DisplayUtils.dp2px(context, 14f)
            params.width = DisplayUtils.dp2px(context, 14f)
        } else {
            params.height = DisplayUtils.dp2px(context, height!!.toFloat())
            params.width = DisplayUtils.dp2px(context, width!!.toFloat())
        }
        imageView?.run {
            ImageLoader.loadUrl(this, imageUrl)
            layoutParams = params
        }
    }


    /**
     * 设置角标：0表示不显示角标，1表示显示图像角标，2暂与1相同，
     * 3表示按图片地址显示角标，4表示显示数字角标
     */
    fun setSubscriptType(type: Int, res: Int?, msg: String?, width: Int?, height: Int?) {
        // Type 0 hides this whole layout, while types 1 to 4 show it again and switch the child views.
        // Types 1 and 2 need res, and types 3 and 4 need msg, which is an image URL for 3 and the
        // text for 4. Any other type changes nothing.
        when (type) {
            0 -> {
                visibility = View.GONE
            }
            1 -> {
                visibility = View.VISIBLE
                imageView?.visibility = View.VISIBLE
                textView?.visibility = View.GONE
                setImageWithSize(res!!, width, height)
            }
            2 -> {
                visibility = View.VISIBLE
                imageView?.visibility = View.VISIBLE
                textView?.visibility = View.GONE
                setImageWithSize(res!!, width, height)
            }
            3 -> {
                visibility = View.VISIBLE
                imageView?.visibility = View.VISIBLE
                textView?.visibility = View.GONE
                setImageUrlWithSize(msg!!, width, height)
            }
            4 -> {
                visibility = View.VISIBLE
                imageView?.visibility = View.GONE
                textView?.visibility = View.VISIBLE
                setTextWithSize(msg!!, width, height)
            }
        }
    }

    /**
     * Unlike the image loaders, a 0 width or height here makes the text wrap its content instead
     * of using 14dp. Integer strings are passed through ModuleItemUtils.formatCount before
     * display; any other text is shown as given.
     */
    fun setTextWithSize(text: String, width: Int?, height: Int?) {
        val params = textView!!.layoutParams
        if (width == 0 || height == 0) {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT
        } else {
            params.height = DisplayUtils.dp2px(context, height!!.toFloat())
            params.width = DisplayUtils.dp2px(context, width!!.toFloat())
        }
        textView?.run {
            setText(if (ModuleItemUtils.isInteger(text)) ModuleItemUtils.formatCount(text) else text)
            layoutParams = params
        }
    }

    fun getTvSubscript(): TextView {
        return textView!!
    }

    /**
     * Casts this view's own layoutParams to MarginLayoutParams, so it works only after a parent
     * that supports margins has given the view its params; otherwise the cast throws. A value of 8
     * sets the right margin to dp2px(8f) pixels.
     */
    fun setRightMargin(rightDP: Int) {
        val imageParams = layoutParams as MarginLayoutParams
        imageParams.rightMargin = DisplayUtils.dp2px(context, rightDP.toFloat())
        layoutParams = imageParams
    }

}
