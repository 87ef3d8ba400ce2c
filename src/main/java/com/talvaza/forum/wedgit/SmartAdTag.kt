/*
 * Shows an ad label with a separate close text, using a layout inflated once in each constructor.
 * bindTag fills the label and puts a click listener on the whole layout, and setCloseVisibility
 * shows or hides the close text.
 */
package com.talvaza.forum.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvaza.forum.R

class SmartAdTag : RelativeLayout {

    private var tagText: TextView? = null
    private var closeButton: TextView? = null

    constructor (context: Context?) : super(context) {
        initView()
    }

    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor (
        context: Context?,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.smart_ad_tag, this, true)
        tagText = view.findViewById(R.id.tv_smart_ad_tag)
        closeButton = view.findViewById(R.id.tv_ad_close)
    }

    /**
     * The listener goes on this layout, not on the close text; passing null removes any earlier
     * listener.
     */
    fun bindTag(tag: String?, listener: OnClickListener?) {
        tagText?.text = tag
        this.setOnClickListener(listener)
    }

    /**
     * Expects one of the View visibility constants, such as View.GONE.
     */
    fun setCloseVisibility(visibilityState: Int) {
        closeButton?.visibility = visibilityState
    }

}
