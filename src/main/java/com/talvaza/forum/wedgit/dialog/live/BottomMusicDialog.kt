/*
 * Shows a bottom sheet with two seek bars, opened fully expanded at screen width. getMusicProgress
 * reads the M bar and getPitchProgress reads the P bar. The host registers a callback with
 * setOnProgressChange before any drag. Each bar reports its view id, progress and max only when
 * the finger lifts, not on every step. setMusicBar and resetSeekBars set values from code, and
 * these changes never reach the callback.
 */
package com.talvaza.forum.wedgit.dialog.live

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvaza.forum.R

import app.common2.NavigationUtils

class BottomMusicDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Requires an Activity context, whose window manager sizes the window in onContentChanged.
     */
    private val activity : Activity = context as Activity
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    private val peekHeight =NavigationUtils.dp2px(context, 210f)

    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_live_bottom_music)

        val bottomSheet: FrameLayout = delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.setBackgroundColor(context.resources.getColor(R.color.transparent))
        behavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet)

        setCanceledOnTouchOutside(true)

        findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music)!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Reporting on release sends one value per drag. proChange is lateinit, so a drag
            // before setOnProgressChange throws.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                proChange.invoke(R.id.seekBarM_dialog_live_bottom_music, seekBar.progress, seekBar.max)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }
        })

        findViewById<SeekBar>(R.id.seekBarP_dialog_live_bottom_music)!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                proChange.invoke(R.id.seekBarP_dialog_live_bottom_music, seekBar.progress, seekBar.max)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }
        })
    }

    fun getMusicProgress() = findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music)!!.progress
    fun getPitchProgress() = findViewById<SeekBar>(R.id.seekBarP_dialog_live_bottom_music)!!.progress

    fun setOnProgressChange(progressChange: (Int, Int, Int) -> Unit) {
        proChange = progressChange
    }

    lateinit var proChange: (Int, Int, Int) -> Unit

    /**
     * Sizes the window to the display's full pixel width, as the menu dialog does.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        lp?.width = display.width
        window?.attributes = lp
    }

    override fun onStart() {
        super.onStart()
        // Each start reapplies the peek height and expands the sheet fully.
        behavior?.peekHeight = peekHeight
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

    }

    //设置背景音乐数据
    fun setMusicBar(pro: Int, max: Int) {
        // Max goes first because SeekBar clamps progress to max. With max 100, setting pro 150
        // before raising max to 200 would leave the progress at 100.
        findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music)!!.max = max
        findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music)!!.progress = pro
    }

    fun resetSeekBars() {
        // Programmatic changes reach only the empty onProgressChanged, so proChange is not called.
        findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music)!!.progress = 0
        findViewById<SeekBar>(R.id.seekBarP_dialog_live_bottom_music)!!.progress = 50
    }
}
