/*
 * Displays a list of hot posts, each with a cover image, a video-length tag, an author row, a like
 * button and a content preview. `convert` binds every row and attaches the click listeners. A like
 * tap runs `LikeClickListener`, which plays an animation and then updates the count, icon and
 * `is_liked` on the entity before the request is sent. `requestLike` then enqueues the call with a
 * `LikeCallback`, which reverses those changes if the call fails. The public methods replace,
 * append, clear or patch `itemEntities` in place and notify the adapter.
 */
package com.talvaza.forum.activity.Pai.adapter

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter
import com.qianfanyun.skinlibrary.helper.ConfigHelper
import com.talvaza.forum.R
import com.talvaza.forum.activity.LoginActivity
import com.talvaza.forum.activity.My.PersonHomeActivity
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.common.CommonUserEntity
import com.talvaza.forum.entity.infoflowmodule.InfoFlowPaiHotEntity
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity
import com.talvaza.forum.entity.my.UserTagEntity

import app.network.api.SideService
import app.common2.NavigationUtils
import app.forum.base.util.ContentFormatUtils
import app.common2.ImageUtil
import app.pay.unionpay.JsonUtils
import app.user.UserManager
import app.network.RetrofitClient
import app.image.DrawableTinter
import app.sdk.core.stats.StatisticsManager

import retrofit2.Call

import java.util.Random

/**
 * Rows are bound from `InfoFlowPaiHotEntity` objects through `BaseView` holders. `mContext`, used
 * throughout, comes from `BaseQuickAdapter`.
 */
class PaiHotVedioAdapter(layoutResId: Int, infoFlowPaiHotEntities: ArrayList<InfoFlowPaiHotEntity>) :
    BaseQuickAdapter<InfoFlowPaiHotEntity, BaseView>(layoutResId, infoFlowPaiHotEntities) {
    /**
     * Keeps the constructor's list, the same reference given to the base adapter. `clear`,
     * `addData`, `setData` and the like updaters all edit this list in place.
     */
    var itemEntities: ArrayList<InfoFlowPaiHotEntity> = infoFlowPaiHotEntities
    var layoutResId: Int = layoutResId
    /**
     * Placeholder and failure colours for cover images. `convert` picks an index at random for
     * each bind.
     */
    private val colorResIds = intArrayOf(
        R.color.color_1, R.color.color_2, R.color.color_3,
        R.color.color_4, R.color.color_5, R.color.color_6,
        R.color.color_7, R.color.color_8
    )

    /**
     * Handles the result of a like or unlike request after the entity and views have already been
     * changed in advance. It keeps the count text from before the tap so a failure can restore it.
     */
    private class LikeCallback constructor(
        entity: InfoFlowPaiHotEntity,
        infoFlowEntity: Int,
        textView: TextView,
        oldLikeNum: String?,
        linearLayout: LinearLayout
    ) : QfCallback<BaseEntity<Void?>?>() {

        // Post id, used here only in the statistics report; the request itself was already sent
        // with it.
        private val tid: Int = infoFlowEntity
        private val countView: TextView = textView
        private val oldLikeNum: String? = oldLikeNum
        private val layout: LinearLayout = linearLayout

        private val entity: InfoFlowPaiHotEntity = entity

        // `is_liked` was flipped before the request was sent. So 0 here means the request removed
        // a like, which reports 1; any other value reports 2.
        @Override
        override fun onSuc(response: BaseEntity<Void?>?) {

            //根据点赞/取消点赞 上报相应的统计
            if (entity.getIs_liked() == 0) {
                StatisticsManager.getInstance().reportLike(UserManager.getInstance().getUserId().toString(), tid.toString(), entity.getTitle(), 1)
            } else {
                StatisticsManager.getInstance().reportLike(UserManager.getInstance().getUserId().toString(), tid.toString(), entity.getTitle(), 2)
            }
        }

        // A non-success return code undoes the advance change. Example: a like had moved the count
        // from 10 to 11 and `is_liked` from 0 to 1. The text goes back to "10", `is_liked` back to
        // 0, and `restoreLikeNumAndIcon` resets `like_num` and the icon.
        @Override
        override fun onOtherRet(response: BaseEntity<Void?>?, ret: Int) {
            countView.setText(oldLikeNum)
            if (entity.hasLiked()) {
                entity.setIs_liked(0)
            } else {
                entity.setIs_liked(1)
            }
            restoreLikeNumAndIcon()
        }

        // A network or HTTP failure rolls back exactly as `onOtherRet` does.
        @Override
        override fun onFail(call: Call<BaseEntity<Void?>?>?, t: Throwable?, httpCode: Int) {
            countView.setText(oldLikeNum)
            if (entity.hasLiked()) {
                entity.setIs_liked(0)
            } else {
                entity.setIs_liked(1)
            }
            restoreLikeNumAndIcon()
        }

        // Runs after success, other return or failure, making the like button tappable again after
        // `requestLike` disabled it.
        @Override
        override fun onAfter() {
            layout.setEnabled(true)
            layout.setClickable(true)
        }

        // Call this only after `is_liked` has been flipped back, because the icon is chosen from
        // the restored state.
        private fun restoreLikeNumAndIcon() {
            // If the saved text is not a plain integer, `toIntOrNull` yields null and `like_num`
            // keeps its advanced value; only the text is restored.
            oldLikeNum?.toIntOrNull()?.let { entity.setLike_num(it) }
            // The lookup is nullable, so a layout without `imv_zan` only skips the icon update.
            val icon: ImageView? = layout.findViewById(R.id.imv_zan)
            if (entity.hasLiked()) {
                icon?.setImageDrawable(
                    DrawableTinter.tintDrawable(
                        ContextCompat.getDrawable(layout.context, R.mipmap.icon_like_small_pressed),
                        ConfigHelper.getColorMainInt(layout.context)
                    )
                )
            } else {
                icon?.setImageResource(R.mipmap.icon_home_like_white)
            }
        }
    }

    /** 信息流点赞的回调  */
    private class LikeClickListener constructor(
        adapter: PaiHotVedioAdapter,
        holder: BaseView,
        entity: InfoFlowPaiHotEntity,
        likeIcon: ImageView,
        layout: LinearLayout,
        countView: TextView
    ) : View.OnClickListener {
        /**
         * `layout` and the view fetched by id `ll_zan` are the same view, because `convert` passes
         * its `ll_zan` layout in here.
         */
        private val adapter: PaiHotVedioAdapter = adapter
        private val holder: BaseView = holder

        private val entity: InfoFlowPaiHotEntity = entity

        private val layout: LinearLayout = layout


        private val likeIcon: ImageView = likeIcon
        private val countView: TextView = countView
        /**
         * Guests are sent to the login screen. For a logged-in user, repeated taps are dropped,
         * the button is disabled, and the whole change waits until the animation ends.
         */
        override fun onClick(v: View) {
            val view: View = holder.getView(R.id.ll_zan)
            // The button is made unclickable at once, before the login check.
            view.setClickable(false)
            if (UserManager.getInstance().isLoggedIn()) {
                if (NavigationUtils.isRapidClick()) {
                    return
                }
                val view1: View = holder.getView(R.id.ll_zan)
                view1.setEnabled(false)
                // The state is captured before the animation, so the end callback decides like or
                // unlike from the value at tap time, not from later changes.
                val is_liked: Int = entity.getIs_liked()

                //点赞动画
                val animator: AnimatorSet =
                    AnimatorInflater.loadAnimator(adapter.mContext, R.animator.btn_like_click) as AnimatorSet
                animator.setTarget(likeIcon)
                animator.start()
                animator.addListener(object : AnimatorListenerAdapter() {
                    @Override
                    public override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                    }

                    @Override
                    public override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Saved before the count changes so `LikeCallback` can restore it on
                        // failure.
                        val old_like_num = "" + entity.getLike_num().toString()
                        try {
                            // A count shown with "w" is not a plain integer, so it is left as it
                            // is. Any parse failure is caught and only logged, and the icon and
                            // state below still toggle.
                            if (!("" + entity.getLike_num().toString()).contains("w")) {
                                var likeNum =
                                    ("" + entity.getLike_num().toString()).toInt()
                                if (is_liked == 1) //自己已经赞过，取消点赞
                                    likeNum-- else if (is_liked == 0) {
                                    //自己没有赞过，进行点赞
                                    likeNum++
                                }
                                entity.setLike_num(likeNum)
                                holder.setText(R.id.tv_zan_num, "" + likeNum.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Only the states 1 and 0 are handled. Any other value changes neither
                        // icon nor state, but the request below is still sent.
                        if (is_liked == 1) //自己已经赞过，取消点赞
                        {
                            likeIcon.setImageResource(R.mipmap.icon_home_like_white)
                            entity.setIs_liked(0)
                        } else if (is_liked == 0) {
                            //自己没有赞过，进行点赞
                            likeIcon.setImageDrawable(
                                DrawableTinter.tintDrawable(
                                    ContextCompat.getDrawable(
                                        adapter.mContext,
                                        R.mipmap.icon_like_small_pressed
                                    ), ConfigHelper.getColorMainInt(adapter.mContext)
                                )
                            )
                            entity.setIs_liked(1)
                        }
                        // Sent only once the animation finishes; `entity` already holds the new
                        // state and count at this point.
                        adapter.requestLike(
                            entity.getId(),
                            layout,
                            countView,
                            old_like_num,
                            entity
                        )
                    }
                })
                // Runs straight after the animation starts, while `requestLike` disables the
                // layout again once the animation ends.
                layout.setEnabled(true)
            } else {
                // Not logged in: no request is made, and the button is made clickable again right
                // away.
                val intent = Intent(adapter.mContext, LoginActivity::class.java)
                adapter.mContext.startActivity(intent)
                layout.setClickable(true)
            }
        }

    }


    /**
     * Each module item's `data` is converted into an `InfoFlowPaiHotEntity` through `JsonUtils`. A
     * null or empty input gives a new empty list.
     */
    private fun toEntities(items: List<ModuleItemEntity>?): List<InfoFlowPaiHotEntity> {
        if (items == null || items.isEmpty()) {
            return ArrayList<InfoFlowPaiHotEntity>()
        }
        val list: MutableList<InfoFlowPaiHotEntity> = ArrayList<InfoFlowPaiHotEntity>()
        for (data in items) {
            list.add(JsonUtils.convert(data.getData(), InfoFlowPaiHotEntity::class.java) as InfoFlowPaiHotEntity)
        }
        return list
    }

    /**
     * Linear scan that returns the position of the first entity with a matching id, or -1 when
     * there is none.
     */
    private fun indexOfId(infoId: Int): Int {
        val len: Int = itemEntities.size
        for (i in 0 until len) {
            val entity: InfoFlowPaiHotEntity = itemEntities[i]
            if (infoId == entity.getId()) {
                return i
            }
        }
        return -1
    }

    /**
     * 发送点赞/取消点赞请求
     */
    private fun requestLike(
        tid: Int,
        layout: LinearLayout,
        countView: TextView,
        oldLikeNum: String,
        entity: InfoFlowPaiHotEntity
    ) {
        layout.setEnabled(false)
        // The id goes in as a string; the two literal arguments are passed unchanged to
        // `likeSide`.
        RetrofitClient.getInstance().create(SideService::class.java).likeSide("" + tid.toString(), 0, 2)
            .enqueue(LikeCallback(entity, tid, countView, oldLikeNum, layout))
    }


    /**
     * 更新指定动态的喜欢数量和状态
     *
     * @param infoId 动态id
     * @param like   动态是否已赞
     */
    fun updateLikeState(infoId: Int, like: Boolean) {
        // An id that is not in the list leaves everything unchanged and triggers no refresh.
        val index = indexOfId(infoId)
        if (index >= 0) {
            // The count moves by one according to `like` alone, not the old state. Calling twice
            // with `true` adds two.
            var likeCount: Int = itemEntities.get(index).getLike_num()
            if (like) {
                itemEntities.get(index).setIs_liked(1) // 更新赞的状态
                likeCount++
            } else {
                itemEntities.get(index).setIs_liked(0) // 更新赞的状态
                likeCount--
            }
            itemEntities.get(index).setLike_num(likeCount) // 更新赞的数量
            notifyDataSetChanged()
        }
    }

    /**
     * Binds one row. The cover is drawn at a clamped aspect ratio and decoded at a reduced size.
     * The author, like state and friend badge are set only when there is an author. The cover and
     * the row both open the item's `direct` link.
     */
    public override fun convert(helper: BaseView, item: InfoFlowPaiHotEntity) {
        val linearLayout: LinearLayout = helper.getView<LinearLayout>(R.id.ll_zan)
        val textView1: TextView = helper.getView<TextView>(R.id.tv_content)
        val textView2: TextView = helper.getView<TextView>(R.id.tv_zan_num)
        val imageView: ImageView = helper.getView<ImageView>(R.id.imv_zan)
        val simpleDraweeView: SimpleDraweeView = helper.getView<SimpleDraweeView>(R.id.simpleDraweeView)
        val builder: GenericDraweeHierarchy = simpleDraweeView.getHierarchy()
        //0~6
        val anInt = Random().nextInt(7)
        builder.setPlaceholderImage(colorResIds[anInt])
        builder.setFailureImage(colorResIds[anInt])
        // Only the first attachment affects the cover's shape, image and video tag.
        if (item.getAttaches() != null && item.getAttaches().size > 0) {
            //构象比
            val scale =
                1f * item.getAttaches().get(0).getWidth() / (1F * item.getAttaches().get(0).getHeight())
            // This is the ratio of half the screen width (less 35dp) to 116dp. On a 1080px screen
            // at density 3 that is about 487/348, roughly 1.40.
            val default_scale =
                (NavigationUtils.getScreenWidth(mContext) - NavigationUtils.dp2px(mContext, 35F)) / 2 * 1F / NavigationUtils.dp2px(mContext, 116f)
            // The ratio is clamped between 0.33 and the default. With the numbers above, a
            // 1920x1080 image (1.78) is drawn at 1.40 and a 300x1200 image (0.25) at 0.33.
            var aspectRatio: Float = scale
            if (aspectRatio > default_scale) {
                //按宽度默认比例
                aspectRatio = default_scale
            }
            if (aspectRatio < 0.33f) {
                //防止太窄 比例小于1/3
                aspectRatio = 0.33f
            }
            simpleDraweeView.setAspectRatio(aspectRatio)
            //裁剪宽高，不然大图读进内存比较耗内存
            val width: Float = (NavigationUtils.getScreenWidth(mContext) - NavigationUtils.dp2px(mContext, 35F)) / 2 * 1F
            val subW = width.toInt()
            val subH = (width / aspectRatio).toInt()
            val resizeOption = ResizeOptions(subW, subH)
            // Forces a static decode, so animated sources show a single frame.
            val imageDecodeOptions: ImageDecodeOptions =
                ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().setForceStaticImage(true).build()
            val imageRequest: ImageRequest = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(
                    "" + item.getAttaches().get(0).getUrl()
                )
            )
                .setResizeOptions(resizeOption)
                .setImageDecodeOptions(imageDecodeOptions)
                .build()
            val draweeController: DraweeController =
                Fresco.getDraweeControllerBuilderSupplier().get().setImageRequest(imageRequest)
                    .build()
            simpleDraweeView.setController(draweeController)
            //2 视频
            if (item.getAttaches().get(0).getType() == 2) {
                // An attachment of type 2 shows the `video_time` text over the cover; every other
                // type hides that label.
                helper.setText(R.id.tv_video, item.getVideo_time())
                helper.setVisible(R.id.tv_video, true)
            } else {
                helper.setVisible(R.id.tv_video, false)
            }
        } else {
            // No attachments: the label is hidden and an empty URI is loaded with 300 by 300
            // bounds.
            helper.setVisible(R.id.tv_video, false)
            ImageUtil.loadUriWithBounds(simpleDraweeView, Uri.parse(""), 300, 300)
        }
        val simpleDraweeView1: SimpleDraweeView = helper.getView<SimpleDraweeView>(R.id.sdv_head)
        // The like count, like icon and friend badge are set only inside this branch.
        if (item.getAuthor() != null) {
            //头像
            val author: CommonUserEntity = item.getAuthor()
            ImageUtil.loadThumbnail(simpleDraweeView1, Uri.parse("" + author.getAvatar()))
            // Opens the author's profile and passes the uid as a string extra named "uid".
            simpleDraweeView1.setOnClickListener(object : View.OnClickListener {
                @Override
                public override fun onClick(v: View?) {
                    val openIntent = Intent(mContext, PersonHomeActivity::class.java)

                    openIntent.putExtra("uid", "" + item.getAuthor().getUid())
                    mContext.startActivity(openIntent)
                }
            })
            val author1: CommonUserEntity = item.getAuthor()
            helper.setText(R.id.tv_name, author1.getUsername())
            // Shows the raw number. A count from `updateLikeState` or a rollback appears here on
            // the next bind.
            textView2.setText("" + item.getLike_num().toString())
            if (!item.hasLiked()) {
                imageView.setImageResource(R.mipmap.icon_home_like_white)
            } else {
                imageView.setImageDrawable(
                    DrawableTinter.tintDrawable(
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small_pressed),
                        ConfigHelper.getColorMainInt(mContext)
                    )
                )
            }
            // The friend badge is shown only when `is_join_meet` is 1; any other value hides it.
            val tags: UserTagEntity = item.getAuthor().getTags()
            //朋友用户标志, 0不显示, 1显示
            if (tags.getIs_join_meet() == 1) {
                helper.setVisible(R.id.iv_friend, true)
            } else {
                helper.setVisible(R.id.iv_friend, false)
            }
        }
        //显示喜欢标志
        helper.setVisible(R.id.ll_zan, true)

        //设置喜欢事件
        helper.getView<View>(R.id.ll_zan)
            .setOnClickListener(
                LikeClickListener(
                    this,
                    helper,
                    item,
                    imageView,
                    linearLayout,
                    textView2
                )
            )
        // The cover has its own listener with the same target as the whole row, so a tap on the
        // image opens the `direct` link too.
        simpleDraweeView.setClickable(true)
        simpleDraweeView.setOnClickListener(object : View.OnClickListener {
            @Override
            public override fun onClick(v: View?) {
                NavigationUtils.openUrl(mContext, item.getDirect(), false)
            }
        })
        // The plain formatted text is replaced at once by the rich-text result set below.
        textView1.setText(ContentFormatUtils.formatText(mContext, textView1, item.getContent()))
        textView1.setText(
            ContentFormatUtils.formatRichText(
                mContext, textView1, "" + item.getContent(), "" + item.getContent(), false,
                null, 0, 0, false
            )
        )
        // A tap anywhere else in the row opens the same `direct` link without a new task flag (the
        // third argument is false).
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            @Override

            override fun onClick(v: View?) {
                NavigationUtils.openUrl(mContext, item.getDirect(), false)
            }
        })
    }

    /**
     * Empties the shared list and redraws everything.
     */
    fun clear() {
        itemEntities.clear()
        notifyDataSetChanged()
    }

    /**
     * New entities go after the current ones, starting at the old size. For example, 6 existing
     * items and 4 new ones insert positions 6 to 9.
     */
    fun addData(list: List<ModuleItemEntity>?) {
        val lastIndex = itemEntities.size
        itemEntities.addAll(toEntities(list))
        // The range length comes from converting the input again, which produces the same count as
        // the list just added.
        notifyItemRangeInserted(
            lastIndex,
            toEntities(list).size
        )
    }

    fun setData(items: List<ModuleItemEntity>?) {
        // Replaces the whole list in place and notifies that the whole data set changed.
        itemEntities.clear()
        itemEntities.addAll(toEntities(items))
        notifyDataSetChanged()
    }

    /**
     * Changes only the like state, not `like_num`. The position must be a valid index into
     * `itemEntities`.
     */
    fun setItemLiked(position: Int, is_like: Int) {
        val entity: InfoFlowPaiHotEntity = itemEntities[position]
        entity.setIs_liked(is_like)
        notifyDataSetChanged()
    }
}
