/*
 * Binds one full-screen page per video post from an owned list of PaiNewDetailEntity, filled by
 * setFirstItem and addData and read back by position through getItem, getVideoUrl and indexOfId.
 * Binding fills the author, text, counts, red packet badge and the gift or reward pile, and wires
 * the like and share areas. updateLike changes the like on the entity and the page at once, then
 * sends it to the server and rolls it back when the server returns another result. The pending
 * flags note that an action was tapped while signed out; callers read them through hasPendingLike
 * and hasPendingComment and clear them by calling updateLike or refreshComment.
 */
package com.talvaza.forum.fragment.pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talvaza.forum.wedgit.VideoDetailPileLayout;
import com.talvaza.forum.wedgit.playvideo.AliyunRenderView;

import java.util.ArrayList;
import java.util.List;

import app.network.RetrofitClient;
import app.network.api.SideService;
import app.user.UserManager;
import lib.app.core.widget.pager.VideoPageListener;

/**
 * The pages of the video pager, one video each: the player view over its cover, the author, the
 * text, the like and reply counts, the gift/reward givers and the red packet badge. A like tapped
 * while signed out is kept pending and applied (PaiRefreshEvent) once the user is signed in.
 */
public class PaiDetailVideoAdapter extends RecyclerView.Adapter<PaiDetailVideoAdapter.VideoViewHolder> {
    private final Context context;
    private final RecyclerView recyclerView;
    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final List<PaiNewDetailEntity> data = new ArrayList<>();
    /**
     * Used only as the share area's click listener, and only when it also implements
     * View.OnClickListener.
     */
    private VideoPageListener videoPageListener;
    private int replyId;
    private boolean pendingComment;
    /**
     * Set by a like tapped while signed out and cleared at the start of every updateLike call,
     * whether that call comes from a pending tap or not.
     */
    private boolean pendingLike;

    public PaiDetailVideoAdapter(Context context, RecyclerView recyclerView, Activity activity, FragmentManager fragmentManager) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public void setVideoPageListener(VideoPageListener listener) {
        this.videoPageListener = listener;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    /** The video shown first (the one opened, or the one just published). */
    public void setFirstItem(PaiNewDetailEntity entity) {
        // When the list already has items the first slot is replaced in place, so later pages
        // never shift; on an empty list the entity becomes the only item.
        if (data.isEmpty()) {
            data.add(entity);
            notifyItemInserted(0);
        } else {
            data.set(0, entity);
            notifyItemChanged(0);
        }
    }

    public void addData(List<PaiNewDetailEntity> list) {
        // Appends after the current last page and notifies just that range; with 3 pages and 5 new
        // ones, positions 3 to 7 are inserted.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<PaiNewDetailEntity> getData() {
        return data;
    }

    /**
     * Returns null for any position outside the list, including RecyclerView.NO_POSITION (-1), so
     * callers may pass unchecked positions.
     */
    public PaiNewDetailEntity getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void reset() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Linear search by post id that returns the first match, or -1 when no page has that id.
     */
    public int indexOfId(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Lays out the page at position ahead of time, so its cover is ready when it is scrolled to. */
    public void preloadAt(int position) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < data.size()) {
            notifyItemChanged(position);
        }
    }

    /** The playable address of a page: its video, else its first attachment. */
    public String getVideoUrl(int position) {
        PaiNewDetailEntity item = getItem(position);
        if (item == null) {
            return null;
        }
        // The video's own url wins; a post without one uses its first attachment's url, and with
        // neither the result is null.
        if (item.getVideo() != null && item.getVideo().getUrl() != null) {
            return item.getVideo().getUrl();
        }
        return item.getAttaches() != null && !item.getAttaches().isEmpty() ? item.getAttaches().get(0).getUrl() : null;
    }

    /** The badge shows while the post carries a red packet that is open (status not 0). */
    public void showRedPacket(VideoViewHolder holder, PaiNewDetailEntity.RedPackageEntity redPackage) {
        // A null holder is skipped, so callers may pass a holder lookup that found nothing.
        if (holder != null) {
            holder.redPacketView.setVisibility(redPackage != null && redPackage.getStatus() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public boolean hasPendingComment() {
        return pendingComment;
    }

    public boolean hasPendingLike() {
        return pendingLike;
    }

    /**
     * Always clears the pending flag, even when entity or holder is null; the count shown is the
     * entity's reply_num as text.
     */
    public void refreshComment(PaiNewDetailEntity entity, VideoViewHolder holder) {
        pendingComment = false;
        if (entity != null && holder != null) {
            holder.setReplyCount(entity.getReply_num() + "");
        }
    }

    /** Flips the like on the server (side/like) and on the page. */
    public void updateLike(final PaiNewDetailEntity entity, final VideoViewHolder holder, boolean fromPending) {
        pendingLike = false;
        if (entity == null) {
            return;
        }
        // The change is applied locally before the request: a liked post with 10 likes becomes
        // unliked with 9, and the page shows that before the server answers.
        final boolean liked = entity.getIs_liked() == 1;
        entity.setIs_liked(liked ? 0 : 1);
        entity.setLike_num(entity.getLike_num() + (liked ? -1 : 1));
        if (holder != null) {
            holder.bindLike(entity);
        }
        // The id is sent as a string; the second argument is 1 when the like comes from a tap made
        // while signed out, else 0.
        RetrofitClient.getInstance().create(SideService.class).likeSide("" + entity.getId(), fromPending ? 1 : 0, 0).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> obj) {
            }

            @Override
            public void onOtherRet(BaseEntity<Void> obj, int ret) {
                // On a non-success result the flip is undone from the captured old state, so the
                // example above returns to liked with 10, and the server's message is shown as a
                // toast.
                entity.setIs_liked(liked ? 1 : 0);
                entity.setLike_num(entity.getLike_num() + (liked ? 1 : -1));
                if (holder != null) {
                    holder.bindLike(entity);
                }
                Toast.makeText(context, obj.getText(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Brings the current page's counts back up to date when the screen comes back. */
    public void resumeCurrent() {
        // Walks only the holders attached to the RecyclerView; other pages get fresh counts when
        // they are next bound.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // A holder without an adapter position gives a null item and is skipped.
            PaiNewDetailEntity item = getItem(vh.getAdapterPosition());
            if (vh instanceof VideoViewHolder && item != null) {
                ((VideoViewHolder) vh).bindLike(item);
                ((VideoViewHolder) vh).setReplyCount(item.getReply_num() + "");
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_detail_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, int position) {
        final PaiNewDetailEntity item = data.get(position);
        // The cover is reset to visible on every bind, so a recycled holder starts covered
        // whatever state its earlier page left.
        holder.coverView.setVisibility(View.VISIBLE);
        holder.nameText.setText(item.getAuthor() != null ? item.getAuthor().getUsername() : "");
        holder.descriptionText.setText(item.getContent());
        holder.setReplyCount(item.getReply_num() + "");
        holder.bindLike(item);
        showRedPacket(holder, item.getRedpackage());
        // Gift data takes precedence over reward data; with neither, the pile is hidden.
        if (item.getGift_data() != null) {
            holder.pileLayout.setPileData(VideoDetailPileLayout.TYPE.GIFT, item.getGift_data().getUsers(), item.getGift_data().getGift_num());
        } else if (item.getReward_data() != null) {
            holder.pileLayout.setPileData(VideoDetailPileLayout.TYPE.REWARD, item.getReward_data().getUsers(), item.getReward_data().getReward_num());
        } else {
            holder.pileLayout.setVisibility(View.GONE);
        }
        holder.likeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While signed out the tap only sets pendingLike and shows a toast; nothing is
                // sent and the like is not flipped.
                if (!UserManager.getInstance().isLoggedIn()) {
                    pendingLike = true;
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // false marks this as a like made while signed in.
                updateLike(item, holder, false);
            }
        });
        // Without a listener that is also a click listener, the share area keeps whatever listener
        // it had before.
        if (videoPageListener instanceof View.OnClickListener) {
            holder.shareArea.setOnClickListener((View.OnClickListener) videoPageListener);
        }
    }

    /**
     * Holds one page's views; the player view, the mobile hint and the two hint stubs are looked
     * up here but never touched by the adapter itself.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final AliyunRenderView playerView;
        public final ImageView coverView;
        public final View mobileHintView;
        public final ViewStub scrollHintStub;
        public final ViewStub likeHintStub;
        public final View likeArea;
        public final TextView likeText;
        public final TextView replyText;
        public final TextView nameText;
        public final TextView descriptionText;
        public final VideoDetailPileLayout pileLayout;
        public final View redPacketView;
        public final View shareArea;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.aliyunRenderView);
            coverView = itemView.findViewById(R.id.iv_cover);
            mobileHintView = itemView.findViewById(R.id.tv_mobile_hint);
            scrollHintStub = itemView.findViewById(R.id.vs_scroll_hint);
            likeHintStub = itemView.findViewById(R.id.vs_like_hint);
            likeArea = itemView.findViewById(R.id.ll_like);
            likeText = itemView.findViewById(R.id.tv_like_num);
            replyText = itemView.findViewById(R.id.tv_reply_num);
            nameText = itemView.findViewById(R.id.tv_name);
            descriptionText = itemView.findViewById(R.id.tv_content);
            pileLayout = itemView.findViewById(R.id.pileLayout);
            redPacketView = itemView.findViewById(R.id.tv_red_packet);
            shareArea = itemView.findViewById(R.id.ll_share);
        }

        public void setReplyCount(String count) {
            replyText.setText(count);
        }

        /**
         * The like area's selected state marks a liked post (is_liked 1), and the count shows
         * like_num as text.
         */
        void bindLike(PaiNewDetailEntity item) {
            likeText.setText(item.getLike_num() + "");
            likeArea.setSelected(item.getIs_liked() == 1);
        }
    }
}
