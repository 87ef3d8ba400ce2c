/*
 * Lets the user create or edit a forum vote: a title, option rows, a choice limit and an optional
 * deadline. The vote being edited, the edit and delete flags and the result listener are held in
 * the companion object, so navToActivity must set them before the activity starts. init builds the
 * views, then wires the listeners. The option list, the vote-type dialog and the time picker all
 * write straight into that shared ForumItemEntity. On completion the entity, or null on delete,
 * goes back through the stored listener.
 */
package com.talvaza.forum.newforum.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.newforum.adapter.VoteOptionAdapter
import com.talvaza.forum.newforum.callback.GetDataListener
import com.talvaza.forum.newforum.entity.ForumItemEntity
import com.talvaza.forum.newforum.entity.ItemSelectEntity
import com.talvaza.forum.newforum.widget.RewardDialog

import shared.keyboard.core.util.KeyboardUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import base.util.StringUtils

import kotlinx.android.synthetic.main.activity_add_voting.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AddVotingActivity : BaseActivity(), View.OnClickListener {
    private lateinit var pvTime: TimePickerView
    private lateinit var voteOptionAdapter: VoteOptionAdapter
    private lateinit var bottomdialog: RewardDialog
    /**
     * Touch coordinates recorded by dispatchTouchEvent: x1/y1 at ACTION_DOWN and x2/y2 at
     * ACTION_UP.
     */
    var x1: Float = 0.toFloat()
    var x2: Float = 0.toFloat()
    var y1: Float = 0.toFloat()
    var y2: Float = 0.toFloat()

    /**
     * Turns the max field into its label: 0 means unlimited multiple choice, 1 means single
     * choice, and any other value N means at most N items, so max 3 reads as at most 3.
     */
    private fun getVoteType(itemEntity: ForumItemEntity): String {
        return when (itemEntity.max) {
            0 -> "多选（无限制）"
            1 -> "单选"
            else -> "多选（最多" + itemEntity.max + "项）"
        }
    }

    /**
     * Builds one vote-type choice per option. Index 1 gives single (count 1), index 2 gives
     * unlimited (count 0), and each later index k gives at most k-1. With four options the counts
     * are 1, 0, 2 and 3. With no options the list is empty.
     */
    private fun getVoteTypes(itemEntity: ForumItemEntity): ArrayList<ItemSelectEntity> {
        val infoList = ArrayList<ItemSelectEntity>()
        var title: String
        var count: Int
        for (index in 1..itemEntity.options.size) {
            val entity: ItemSelectEntity = when (index) {
                1 -> {
                    title = "单选"
                    count = index

                    ItemSelectEntity(title, count)
                }
                2 -> {
                    title = "多选（无限制）"
                    count = 0

                    ItemSelectEntity(title, count)
                }
                else -> {
                    title = "多选（最多" + (index - 1) + "项）"
                    count = index - 1

                    ItemSelectEntity(title, count)
                }
            }
            // Preselects the entry whose count matches the current max, so the dialog opens on the
            // active type.
            if (entity.count == itemEntity.max) {
                entity.isSelect = true
            }
            infoList.add(entity)
        }
        return infoList
    }

    /**
     * 提交投票前的选项校验
     * @return 是否有空选项
     */
    private fun hasEmptyOption(): Boolean {
        for (index in 0 until forumItemEntity.options.size) {
            // Only the first empty option is reported. The toast numbers options from 1, so index
            // 0 shows as option 1.
            if (StringUtils.isEmpty(forumItemEntity.options[index].content)) {
                Toast.makeText(mContext, "选项" + (index + 1) + "内容为空，请完善", Toast.LENGTH_SHORT).show()
                return true
            }
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                x1 = ev.x
                y1 = ev.y
            }
            if (ev.action == MotionEvent.ACTION_UP) {
                x2 = ev.x
                y2 = ev.y
                // a vertical swipe hides the soft keyboard
                if (y1 - y2 > 50) {
                    if (KeyboardUtils.isKeyboardShowing(this)) {
                        KeyboardUtils.hideKeyboard(this)
                    }
                } else if (y2 - y1 > 50) {
                    if (KeyboardUtils.isKeyboardShowing(this)) {
                        KeyboardUtils.hideKeyboard(this)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Must run after initView, because bottomdialog is a lateinit set there. Calling it earlier
     * would throw.
     */
    private fun initListeners() {
        tv_finish?.setOnClickListener(this)
        tv_complete?.setOnClickListener(this)
        ll_add_option?.setOnClickListener(this)
        ll_expiration_date?.setOnClickListener(this)
        ll_vote_type?.setOnClickListener(this)
        delete_toupiao?.setOnClickListener(this)

        bottomdialog.setListener(object : RewardDialog.DialogClickListener {
            override fun onItemClick(entity: ItemSelectEntity) {

            }

            override fun onConfirmClick(entities: MutableList<ItemSelectEntity>) {
                // Only the first confirmed entry is used. Its count becomes max and its label is
                // shown, so picking at most 2 sets max to 2.
                if (entities.size != 0) {
                    val entity = entities[0]
                    forumItemEntity.max = entity.count
                    tv_max.text = entity.content
                }
            }
        })
    }

    private fun initView() {

        // The delete button appears only when editing and the caller allows deletion.
        if (isShowDelete && isEdit) {
            delete_toupiao.visibility = View.VISIBLE
        } else {
            delete_toupiao.visibility = View.GONE
        }
        rlv_voting.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        voteOptionAdapter = VoteOptionAdapter(mContext, forumItemEntity)
        voteOptionAdapter.setOptionListener(object : VoteOptionAdapter.OptionListener {
            override fun syncVotion(voteEntity: ForumItemEntity) {
            }

        })
        rlv_voting.adapter = voteOptionAdapter
        val selectedDate: Calendar = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months start at zero, so this caps the picker at 1 February 2099. The lower
        // bound is the current time.
        endDate.set(2099, 1, 1)
        val pvTimeBuilder = TimePickerBuilder(this, object : OnTimeSelectListener {
            @SuppressLint("SimpleDateFormat")
            override fun onTimeSelect(date: Date?, v: View?) {
                tv_end_at.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(date!!)
                // The picked time is stored in seconds. It is multiplied by 1000 wherever it is
                // read back as milliseconds.
                forumItemEntity.end_at = date.time / 1000
            }
        })
                .setRangeDate(selectedDate, endDate)
                .isCyclic(true)
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(false)
        // An end_at of 0 or less means no deadline has been set. Only a positive value is shown
        // and used as the picker's starting time.
        if(forumItemEntity.end_at > 0){
            tv_end_at.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(forumItemEntity.end_at * 1000)
            val selectedDate = Calendar.getInstance()
            selectedDate.time = Date(forumItemEntity.end_at * 1000)
            pvTimeBuilder.setDate(selectedDate)
        }
        pvTime = pvTimeBuilder.build()
        bottomdialog = RewardDialog(mContext)//选择投票类型dialog
        bottomdialog.setCenterTitle("请选择投票类型")
        // A new vote starts with two option rows and max 1 (single choice). An edited vote keeps
        // its options and shows its existing limit.
        if(isEdit){
            voteOptionAdapter.setData(forumItemEntity)
            tv_max.text =getVoteType(forumItemEntity)
        }else{
            voteOptionAdapter.setOptionCount(2)
            forumItemEntity.max = 1
            tv_max.text =getVoteType(forumItemEntity)
        }
    }

    /**
     * The layout must be set first, because initView and initListeners look up its views.
     */
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_add_voting)
        initView()
        initListeners()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_finish -> {
                finish()
            }
            R.id.delete_toupiao -> {
                KeyboardUtils.hideKeyboard(this)
                // Hands null to the listener instead of an entity, then closes without validating.
                callBack?.getData(null)
                finish()
            }
            R.id.ll_vote_type -> {
                // The choices are rebuilt on every open, so the list follows the current option
                // count and max.
                bottomdialog.initData(getVoteTypes(forumItemEntity))
                if (!bottomdialog.isShowing) {
                    bottomdialog.show()
                }

            }
            R.id.ll_expiration_date -> {
                KeyboardUtils.hideKeyboard(this)
                pvTime.show()
            }
            R.id.ll_add_option -> {
                voteOptionAdapter.addVoteOption()
            }
            R.id.tv_complete -> {
                // The checks run in order and the first failure stops submission. hasEmptyOption
                // shows its own toast, so its branch is empty. The deadline check applies only
                // when one is set: end_at is converted to milliseconds and must not be in the
                // past.
                when {
                    (forumItemEntity.options.size < 2) -> {
                        Toast.makeText(mContext, "选项不得低于两个", Toast.LENGTH_SHORT).show()
                    }
                    forumItemEntity.title.isNullOrEmpty() -> {
                        Toast.makeText(mContext, "请输入投票主题", Toast.LENGTH_SHORT).show()
                    }
                    hasEmptyOption() -> {
                    }
                    forumItemEntity.end_at > 0 && forumItemEntity.end_at*1000 < Date().time -> {
                        Toast.makeText(mContext, "请输入正确的时间", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        callBack?.getData(forumItemEntity)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Open dialogs are dismissed before the activity is destroyed so their windows do not outlive
     * it.
     */
    override fun onDestroy() {
        if (pvTime.isShowing()) {
            pvTime.dismiss()
        }
        if (bottomdialog.isShowing) {
            bottomdialog.dismiss()
        }
        super.onDestroy()
    }

    override fun setAppTheme() {

    }

    override fun onResume() {
        // Asks for a media scan of the external storage root each time the activity resumes.
        MediaScannerConnection.scanFile(mContext, arrayOf(Environment.getExternalStorageDirectory().absolutePath), null, null)
        super.onResume()
    }

    /**
     * These values are static, so they outlive the activity and are shared by every instance until
     * the next navToActivity call.
     */
    companion object Instance {
        private var forumItemEntity: ForumItemEntity = ForumItemEntity()
        private var isShowDelete: Boolean = false
        private var isEdit: Boolean = false
        private var callBack: GetDataListener<ForumItemEntity>? = null
        @JvmStatic
        fun navToActivity(context: Context, isEdit: Boolean
                          , isShowDelete: Boolean, forumItemEntity: ForumItemEntity
                          , dataListener: GetDataListener<ForumItemEntity>) {
            val intent = Intent(context, AddVotingActivity::class.java)
            callBack = dataListener
            // The activity edits this same object in place, so the caller's entity receives every
            // change to max, end_at and the options.
            this.forumItemEntity = forumItemEntity
            this.isEdit = isEdit
            this.isShowDelete = isShowDelete
            context.startActivity(intent)
        }
    }
}
