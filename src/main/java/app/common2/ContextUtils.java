/*
 * Holds one share item and sends it to WeChat as a web page card, either to a chat or to the
 * moments timeline, with an optional thumbnail from shareBitmap. Every other target, and a WeChat
 * share when WeChat is missing, goes through failed, which shows a toast and posts the reason on
 * the app bus. setShareBitmap must be called before the share for the thumbnail to be included.
 */
package app.common2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.WxParams;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.forum.core.event.js.H5ShareFailedEvent;

/**
 * Shares one item (title, link, content, image) straight to a platform, without the share dialog.
 * WeChat goes through its open SDK (the WeChat app answers); QQ, Qzone and Weibo have no SDK here,
 * so those shares fail as "not installed". A share that cannot start posts H5ShareFailedEvent.
 */
public class ContextUtils {
    private final Context context;
    private final String id;
    private final String title;
    private final String link;
    private final String content;
    private final String imageUrl;
    private final int from;
    private final int shareType;
    private final WxParams wxParams;
    private final String shareWord;
    /**
     * The only mutable field; null means the card is sent without a thumbnail.
     */
    private Bitmap shareBitmap;

    public ContextUtils(Context context, String id, String title, String link, String content, String imageUrl,
                        int from, int shareType, WxParams wxParams, String shareWord) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.shareType = shareType;
        this.wxParams = wxParams;
        this.shareWord = shareWord;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void shareToWechatFriend() {
        // Builds the same card as the moments share; only the scene differs.
        shareToWechat(SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToWechatMoments() {
        shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareToWeibo() {
        failed("未安装微博");
    }

    public void shareToQQ() {
        failed("未安装QQ");
    }

    public void shareToQzone() {
        failed("未安装QQ");
    }

    private void shareToWechat(int scene) {
        String appId = context.getString(R.string.wx_appId);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        // This check comes before registerApp, so nothing is registered when WeChat is absent.
        if (!api.isWXAppInstalled()) {
            failed("未安装微信");
            return;
        }
        api.registerApp(appId);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = link;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        if (shareBitmap != null) {
            // The thumbnail is 120 px wide and keeps the bitmap's proportions: a 600 x 300 bitmap
            // gives 120 x 60. Math.max keeps a zero width from dividing by zero.
            message.setThumbImage(Bitmap.createScaledBitmap(shareBitmap, 120, 120 * shareBitmap.getHeight() / Math.max(1, shareBitmap.getWidth()), true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time gives requests made in different milliseconds different transaction
        // tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private void failed(String reason) {
        // The user and the bus listeners get the same reason text.
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
        H5ShareFailedEvent event = new H5ShareFailedEvent();
        event.setReason(reason);
        MyApplication.getBus().post(event);
    }
}
