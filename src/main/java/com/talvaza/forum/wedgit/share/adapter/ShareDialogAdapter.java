/*
 * Builds the share dialog's item list from two flags and sends each tap to the matching share
 * path. setShareData must be called before the row is shown: it stores the ShareEntity and the
 * thumbnail, rebuilds the item keys in a fixed order and notifies the list. A tap first runs share
 * for its key and then sends message 999 through the handler passed in by the dialog. The message
 * is sent even when nothing was shared, such as with a null entity or a browser that could not be
 * opened.
 */
package com.talvaza.forum.wedgit.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.webview.ShareEntity;

import java.util.ArrayList;
import java.util.List;

import app.common2.ContextUtils;
import app.common2.SessionNavigator;

/**
 * The share dialog's platform row: WeChat, Moments, QQ, Qzone, Weibo, chat, and "open in
 * browser" (unless hidden). A hidden share platform leaves only the browser item. A tap shares the
 * current ShareEntity there and closes the dialog (handler message 999).
 */
public class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogAdapter.ItemViewHolder> {
    /**
     * Item keys. Each row is bound to one of these strings, and the same string selects both its
     * title and its share action.
     */
    static final String WECHAT = "wechat", MOMENTS = "moments", QQ = "qq", QZONE = "qzone", WEIBO = "weibo",
            CHAT = "chat", BROWSER = "browser";

    private final Context context;
    private final Handler handler;
    private final List<String> items = new ArrayList<>();
    /**
     * Null until setShareData is called; share does nothing while it is null.
     */
    private ShareEntity shareEntity;
    /**
     * Passed to the ContextUtils share helper as its bitmap; the browser and chat items do not use
     * it.
     */
    private Bitmap thumb;

    public ShareDialogAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setShareData(ShareEntity shareEntity, Bitmap thumb, boolean hideOpenInBrowser, boolean hideSharePlat) {
        this.shareEntity = shareEntity;
        this.thumb = thumb;
        // Clearing before adding lets setShareData be called again without doubling the rows. With
        // both hide flags true, the list is empty.
        items.clear();
        if (!hideSharePlat) {
            items.add(WECHAT);
            items.add(MOMENTS);
            items.add(QQ);
            items.add(QZONE);
            items.add(WEIBO);
            items.add(CHAT);
        }
        if (!hideOpenInBrowser) {
            items.add(BROWSER);
        }
        // The whole list is refreshed, because the item count can change between calls.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_dialog_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final String item = items.get(position);
        holder.titleView.setText(title(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(item);
                // The message goes out after share returns, whatever share did.
                handler.sendEmptyMessage(999);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static String title(String item) {
        switch (item) {
            case WECHAT: return "微信";
            case MOMENTS: return "朋友圈";
            case QQ: return "QQ";
            case QZONE: return "QQ空间";
            case WEIBO: return "微博";
            case CHAT: return "聊天";
            // Any key not listed above, which among the keys added here is only BROWSER, gets the
            // browser title.
            default: return "浏览器打开";
        }
    }

    private void share(String item) {
        if (shareEntity == null) {
            return;
        }
        if (BROWSER.equals(item)) {
            // The web view URL is preferred; when it is null or empty, the share link is used
            // instead.
            String url = !TextUtils.isEmpty(shareEntity.getWebviewUrl()) ? shareEntity.getWebviewUrl() : shareEntity.getLink();
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                // When no app can open the URL, or the URL cannot be used, the exception is caught
                // and a toast is shown instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                Toast.makeText(context, "没有可以打开的浏览器", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (CHAT.equals(item)) {
            SessionNavigator.shareToChat(context, shareEntity);
            return;
        }
        ContextUtils util = new ContextUtils(context, shareEntity.getTid(), shareEntity.getTitle(), shareEntity.getLink(),
                shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getFrom(), shareEntity.getShareType(),
                shareEntity.getWxParams(), shareEntity.getShareWord());
        util.setShareBitmap(thumb);
        // Only WECHAT, MOMENTS, QQ and QZONE are matched by name. The only other key that reaches
        // this point is WEIBO, which takes the default branch.
        switch (item) {
            case WECHAT: util.shareToWechatFriend(); break;
            case MOMENTS: util.shareToWechatMoments(); break;
            case QQ: util.shareToQQ(); break;
            case QZONE: util.shareToQzone(); break;
            default: util.shareToWeibo(); break;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;

        ItemViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon_share);
            titleView = view.findViewById(R.id.text_title);
        }
    }
}
