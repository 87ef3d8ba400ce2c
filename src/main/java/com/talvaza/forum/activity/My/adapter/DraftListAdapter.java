/*
 * Binds each MyDraftDelegateEntity's stored draft to an item_my_draft row and, on a tap, reopens
 * the draft in the matching editor. convert fills in the board, title and text, loads the saved
 * picture when there is one, and stamps the save time. It also sets a click listener that reads
 * the draft's type and publish fields to choose the editor.
 */
package com.talvaza.forum.activity.My.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.MyDraftActivity;
import com.talvaza.forum.activity.Pai.PaiPublishActivity;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.entity.draft.MyDraftDelegateEntity;
import com.talvaza.forum.newforum.activity.NewForumPublish2Activity;
import com.talvaza.forum.newforum.activity.NewForumPublishActivity;
import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter;
import com.wangjing.dbhelper.model.MyDraftEntity;

import app.imageloader.ImageLoader;
import lib.forum.core.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * The drafts kept on this phone (WaitForPublishDraftFragment): one row per stored draft with its
 * board, title, text and the time it was saved (milliseconds). A tap reopens the draft in the
 * editor that saved it: a pai draft (type 1) in PaiPublishActivity, a forum draft in the rich
 * editor (publish 1) or the module editor (publish 2), as their saveDraft calls mark it.
 */
public class DraftListAdapter extends BaseQuickAdapter<MyDraftDelegateEntity, BaseView> {
    /**
     * The screen that owns the list, used as the context for starting the editors.
     */
    private final MyDraftActivity activity;

    public DraftListAdapter(MyDraftActivity activity, List<MyDraftDelegateEntity> data) {
        super(R.layout.item_my_draft, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseView holder, MyDraftDelegateEntity item) {
        // The delegate wraps the stored record, and every field shown below comes from it.
        MyDraftEntity draft = item.myDraftEntity;
        ((TextView) holder.getView(R.id.draft_type)).setText(draft.getForumName());
        ((TextView) holder.getView(R.id.draft_title)).setText(draft.getTitle());
        ((TextView) holder.getView(R.id.tv_content)).setText(draft.getContent());
        // the picture the editor saved (its first picture or video cover): a file, or an address
        String picture = draft.getFileUrl();
        holder.setGone(R.id.draft_picture, !TextUtils.isEmpty(picture));
        if (!TextUtils.isEmpty(picture)) {
            ImageLoader.loadStaticImage(holder.getView(R.id.draft_picture), picture.startsWith("http") ? picture : "file://" + picture, 200, 200);
        }
        ((TextView) holder.getView(R.id.draft_time)).setText("编辑于" + DateUtils.formatDate(new Date(draft.getTime())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type is checked first, so a draft of type 1 always opens the pai publisher
                // whatever its publish value.
                if (draft.getType() == 1) {
                    Intent intent = new Intent(activity, PaiPublishActivity.class);
                    // The pai publisher is given the draft's database id to reload it, and the
                    // photo-selection flag is set to false.
                    intent.putExtra("edit_draft_pai", true);
                    intent.putExtra("edit_draft_database_id", draft.getId());
                    intent.putExtra("need_start_photo_select_activity", false);
                    activity.startActivity(intent);
                } else if (draft.getPublish() == 2) {
                    NewForumPublishActivity.navToActivityFromDraft(activity, draft);
                } else {
                    NewForumPublish2Activity.navToActivityFromDraft(activity, draft);
                }
            }
        });
    }
}
