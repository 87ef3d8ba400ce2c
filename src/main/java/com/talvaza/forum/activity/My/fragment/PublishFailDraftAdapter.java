/*
 * Binds each failed-publish draft into a list row and wires its actions. Tapping the row or its
 * edit button reopens the publish screen for that draft's publish_id. The refund button asks for
 * confirmation and then posts a refund request. The owning fragment supplies the context for
 * navigation and dialogs. A successful refund removes the entry from the adapter's own data list
 * and redraws the list.
 */
package com.talvaza.forum.activity.My.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter;
import com.qianfanyun.qfui.rlayout.RTextView;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.my.PublishFailDraftEntity;
import com.talvaza.forum.newforum.activity.NewForumPublish2Activity;

import app.network.api.ForumApi;
import lib.forum.core.util.DateUtils;
import app.ui.ConfirmDialog;
import app.common.core.widget.listener.NoDoubleClickListener;
import app.network.RetrofitClient;

import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class PublishFailDraftAdapter extends BaseQuickAdapter<PublishFailDraftEntity, BaseView> {
    /**
     * Host fragment; its getAttachedContext() is read at click time, not at bind time, so
     * navigation and the dialog use whatever context the fragment holds when the user taps.
     */
    private final PublishFailDraftFragment fragment;

    public PublishFailDraftAdapter(PublishFailDraftFragment fragment, int layoutResId, List<PublishFailDraftEntity> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(@NonNull BaseView holder, PublishFailDraftEntity item) {
        RTextView tv = (RTextView) holder.getView(R.id.draft_type);
        TextView title = (TextView) holder.getView(R.id.draft_title);
        TextView content = (TextView) holder.getView(R.id.tv_content);
        TextView time = (TextView) holder.getView(R.id.draft_time);
        TextView edit = (TextView) holder.getView(R.id.draft_edit);
        TextView opt = (TextView) holder.getView(R.id.draft_tuikuan);
        tv.setText(item.fname);
        title.setText(item.title);
        content.setText(item.content);
        // The stored value is in seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects; e.g. updated = 60 yields 60000 ms, one minute after the epoch. The 1000L
        // literal keeps the product in long arithmetic, so a large seconds value cannot overflow
        // int.
        time.setText("编辑于" + DateUtils.formatDate(new Date(Long.valueOf("" + (item.updated * 1000L)))));
        edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 跳转发布
                NewForumPublish2Activity.navToActivityWithPublishId(fragment.getAttachedContext(), item.publish_id);
            }
        });
        // The whole row performs the same navigation as the edit button, so either tap opens the
        // same draft.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 跳转发布
                NewForumPublish2Activity.navToActivityWithPublishId(fragment.getAttachedContext(), item.publish_id);
            }
        });
        opt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 退款
                ConfirmDialog dlgRef = new ConfirmDialog(fragment.getAttachedContext());
                dlgRef.setTexts("确认退款", mContext.getString(R.string.ok), mContext.getString(R.string.cancel));
                // The dialog is dismissed before the request is sent. The try block keeps any
                // exception from dismissing or starting the refund from leaving the click handler;
                // it only prints the stack trace.
                dlgRef.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dlgRef.dismiss();
                            sendRefund(item, holder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dlgRef.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlgRef.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Posts the refund for the draft's publish_id asynchronously. onFail and onOtherRet both only
     * show a failure toast and leave the row in place, so the refund button stays available for
     * another attempt.
     */
    private void sendRefund(PublishFailDraftEntity publishFailDraftEntity, @NonNull BaseView holder) {
        RetrofitClient.getInstance().create(ForumApi.class).refundPublish(publishFailDraftEntity.publish_id).enqueue(new QfCallback<BaseEntity<String>>() {
            @Override
            public void onAfter() {

            }

            @Override
            public void onFail(Call<BaseEntity<String>> call, Throwable t, int id) {
                Toast.makeText(mContext, "退款失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuc(BaseEntity<String> data) {
                Toast.makeText(mContext, "退款成功", Toast.LENGTH_SHORT).show();
                // 更新
                mData.remove(publishFailDraftEntity);
                notifyDataSetChanged();
            }

            @Override
            public void onOtherRet(BaseEntity<String> data, int id) {
                Toast.makeText(mContext, "退款失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
