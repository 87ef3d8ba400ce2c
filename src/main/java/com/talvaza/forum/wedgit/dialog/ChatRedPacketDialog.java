/*
 * Shows a chat red packet in a full-screen dialog fragment, lets a logged-in user tap a spinning
 * coin to claim it over the network, and switches which views are visible according to the
 * packet's status. A show method stores the packet (and, in one variant, a listener) before adding
 * the fragment. bindData then maps the stored status to a view state through applyViewState, the
 * central place where visibility is toggled. A coin tap starts an endless 3D rotation and sends
 * the open request; its callback stops the rotation, writes the server result back into the shared
 * redPacket, updates the views, and saves chat or group packets locally. Dismissing clears the
 * animation and the packet, so a packet must be supplied again before the next show.
 */
package com.talvaza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.My.wallet.MyWalletDetailActivity;
import com.talvaza.forum.activity.redpacket.RedPacketDetailsActivity;
import com.talvaza.forum.base.BaseDialogFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.chat.ChatRedPacketEntity;
import com.talvaza.forum.entity.packet.ReceiveRedPacketEntity;
import com.talvaza.forum.entity.packet.SendPacketEntity;
import com.talvaza.forum.util.SpanUtils;
import com.talvaza.forum.wedgit.Rotate3dAnimation;

import app.common2.RedPacketStore;
import app.common2.ImageUtil;
import app.common2.NavigationUtils;
import app.ui.ConfirmDialog2;
import app.network.api.PackageService;
import app.common.base.chat.helper.ChatMessageHelper;
import app.forum.core.event.chat.RedPacketReadEvent;
import app.pai.PaiRedPacketTarget;
import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The class is its own click listener, so every view registered in setListeners is routed through
 * the switch on view id in onClick.
 */
public class ChatRedPacketDialog extends BaseDialogFragment implements View.OnClickListener {

    /* 未拆开的界面 */
    private static final int STATE_IDLE = 0X00;
    /* 初始状态，表示这个红包未被打开过 */
    private static final int STATE_UNOPENED = 0X00;
    /* 领取成功, 可查看详情并进入钱包*/
    private static final int STATE_OPENED = 0X01;
    /* 领取失败, 展示失败原因 */
    private static final int STATE_FAILED = 0X02;
    // 有钱待入账
    private static final int STATE_PENDING = 0X03;
    // 展示查阅金额和最多可领金额
    private static final int STATE_READ_AMOUNT = 0X04;
    // 需查阅的红包
    private static final int STATE_READ_FAILED = 0X05;


    // 拆红包时的旋转动画
    private Rotate3dAnimation rotateAnimation;

    /**
     * Set to the application context by each show method before the fragment is added;
     * configureWindow, the toasts and most intents read it, so it is null if the fragment is shown
     * by any other path.
     */
    private Context context;

    /**
     * Created lazily by playGoldSound on the first successful claim and reused on later ones;
     * onDestroyView stops and releases it only if it is still playing.
     */
    private MediaPlayer goldSound;  //音乐播放器

    /**
     * The packet on screen, shared by bindData, onClick, the open-request callback and
     * applyViewState; onDismiss sets it to null, and requestOpenPacket keeps its own reference to
     * survive that.
     */
    private ChatRedPacketEntity redPacket;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    /**
     * Tapping the root frame dismisses the dialog exactly like the close button, since both ids
     * share one case in onClick.
     */
    @BindView(R.id.rl_root)
    public FrameLayout rlRoot;

    @BindView(R.id.smv_avatar)
    public SimpleDraweeView smvAvatar;

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tv_wishes)
    public TextView tvWishes;

    @BindView(R.id.tv_wishes_big)
    public TextView tvWishesBig;

    /**
     * The coin the user taps to claim; the rotation runs on this view and every network callback
     * clears it from here.
     */
    @BindView(R.id.goldRotationView)
    public ImageView goldRotationView;

    /**
     * Registered in setListeners, but onClick has no case for its id, so a tap on it is consumed
     * and falls through to the empty default.
     */
    @BindView(R.id.rl_open_red_packet)
    public ConstraintLayout rlOpenRedPacket;

    @BindView(R.id.tv_failure_reason)
    public TextView tvFailureReason;

    /**
     * Holds the amount text built with SpanUtils, where only the number is enlarged to 50 so the
     * unit stays at normal size.
     */
    @BindView(R.id.tv_money)
    public TextView tvMoney;

    /**
     * Container for the amount views; it is visible only in the opened, pending and read-amount
     * layouts.
     */
    @BindView(R.id.ll_get_money)
    public ConstraintLayout llGetMoney;

    @BindView(R.id.tv_detail)
    public TextView tvDetail;

    @BindView(R.id.tv_into_wallet)
    public TextView tv_into_wallet;

    /**
     * Shows the maximum claimable amount; only the read-amount layouts make it visible.
     */
    @BindView(R.id.tv_get_most_money)
    public TextView tv_get_most_money;

    /**
     * Its visibility is decided after every applyViewState call from isNeedRead alone, independent
     * of the chosen state.
     */
    @BindView(R.id.tv_need_read_share_tip)
    public TextView tv_need_read_share_tip;

    /**
     * Optional; only showWithListener sets it. It hears openResult(true) when bindData finds an
     * already-handled status or the server answers, openResult(false) on a failed request while
     * the dialog is showing, and dialogCancel from the close or root tap.
     */
    public RedPacketOpenListener listener;
    private boolean fromList = false;

    /**
     * Stores the packet and the application context, then adds this fragment with its simple class
     * name as tag. The isAdded check stops a second add of the same instance while it is still
     * attached. commitAllowingStateLoss lets the commit go through even after the host saved its
     * state. The listener is left untouched, so one set by an earlier showWithListener call
     * remains.
     */
    public void show2(FragmentManager fragmentManager, ChatRedPacketEntity redPacket) {
        this.redPacket = redPacket;
        context = AppContext.getContext();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            fragmentTransaction.add(this, this.getClass().getSimpleName());
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same sequence as show2, but also replaces the listener that bindData and the network
     * callbacks report to.
     */
    public void showWithListener(FragmentManager fragmentManager, ChatRedPacketEntity redPacket, RedPacketOpenListener listener) {
        this.redPacket = redPacket;
        this.listener = listener;
        context = AppContext.getContext();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            fragmentTransaction.add(this, this.getClass().getSimpleName());
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Left empty; all data work happens in bindData once the views are bound.
     */
    @Override
    public void initData() {
    }


    /**
     * Maps the stored status to a first layout: 1 and any unknown value give the unopened coin, 2
     * goes through the read-failed branch, and 3 and 4 give the failure layout. Example: status 2,
     * needRead true, read_amt "0.50", amt "5" first applies STATE_READ_FAILED, then sets "0.50元"
     * and "最多可领5元" and switches to STATE_READ_AMOUNT.
     */
    @Override
    public void bindData() {
        // Any exception, for example from an unbound view, is only printed; the dialog keeps
        // whatever layout was applied before it.
        try {
            if (redPacket != null) {
                switch (redPacket.getStatus()) {
                    case 1:
                        applyViewState(STATE_IDLE);
                        break;
                    case 2:
                        applyViewState(STATE_READ_FAILED);
                        break;
                    case 3:
                        applyViewState(STATE_FAILED);
                        break;
                    case 4:
                        applyViewState(STATE_FAILED);
                        break;
                    default:
                        applyViewState(STATE_IDLE);
                        break;
                }
                tvName.setText(redPacket.getUserName());
                tvWishes.setText(redPacket.getMsg());
                tvWishesBig.setText(redPacket.getMsg());
                tvFailureReason.setText(redPacket.getFailureMsg());
                // The share tip combines read_time_max hours and the needRead viewer count, e.g.
                // 24 and 10 give "分享后24小时内10人浏览即可领取全部红包".
                if (redPacket.isNeedRead()) {
                    tv_need_read_share_tip.setText("分享后" + redPacket.getRead_time_max() + "小时内" + redPacket.getNeedRead() + "人浏览即可领取全部红包");
                    // Overrides the state chosen by the switch above: a status-2 packet that
                    // already has a read amount shows that amount instead of the failure text.
                    if (redPacket.getStatus() == 2 && !redPacket.isReadAmtEmpty()) {
                        tvMoney.setText(new SpanUtils().append(redPacket.getRead_amt()).setFontSize(50, true).append("元").create());
                        tv_get_most_money.setText("最多可领" + redPacket.getAmt() + "元");
                        applyViewState(STATE_READ_AMOUNT);
                    }
                }

                ImageUtil.loadThumbnail(smvAvatar, Uri.parse(redPacket.getUserAvatar()));
                // Any status other than 0 and 1 means the packet was already handled, so the
                // listener is told of success at once without a network request.
                if (redPacket.getStatus() != 1
                        && redPacket.getStatus() != 0) {
                    if (listener != null) {
                        listener.openResult(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        // All six views share this class's onClick; rlOpenRedPacket is included even though no
        // case handles it.
        goldRotationView.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        rlRoot.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlOpenRedPacket.setOnClickListener(this);
        tv_into_wallet.setOnClickListener(this);
    }

    @Override
    public void configureWindow(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setLayout(NavigationUtils.getScreenWidthPx(context), NavigationUtils.getScreenHeightPx(context) + 200);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
                dialog.setCanceledOnTouchOutside(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_red_packet;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goldRotationView:
                // Not logged in: only a toast is shown and no request is sent.
                if (!UserManager.getInstance().isLoggedIn()) {
                    Toast.makeText(context, "登录后领取", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The claim goes ahead only when NavigationUtils.checkPhoneBound returns true for
                // this context.
                if (NavigationUtils.checkPhoneBound(getContext(), 5)){
                    // Drops taps that come too fast, so a double tap cannot send two open
                    // requests.
                    if (NavigationUtils.isRapidClick()) {
                        return;
                    }
                    // Built once, at tap time, because startRotation reads the coin's measured
                    // width and height for the pivot; later taps reuse it until onDismiss clears
                    // it.
                    if (rotateAnimation == null) {
                        startRotation(v);
                    }
                    v.startAnimation(rotateAnimation);
                    // 向服务器发送拆红包请求
                    requestOpenPacket();
                }
                break;
            case R.id.iv_close:
            // dismiss leads to onDismiss, which clears redPacket and the animation; the listener
            // is told afterwards.
            case R.id.rl_root:
                dismiss();
                if (listener != null) {
                    listener.dialogCancel();
                }
                break;
            case R.id.tv_detail:
                if (!UserManager.getInstance().isLoggedIn()) {
                    Toast.makeText(context, "登录后领取", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NavigationUtils.isRapidClick()) {
                    return;
                }
                // The check covers taps that arrive after onDismiss has already cleared redPacket.
                if (redPacket != null) {
                    Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                    intent.putExtra("pid", redPacket.getPid());
                    startActivity(intent);
                }
                break;
            case R.id.tv_into_wallet:
                Intent intent;

                // Logged-out users are sent to the login screen instead of the wallet.
                if (!UserManager.getInstance().isLoggedIn()) {
                    intent = new Intent(AppContext.getContext(), LoginActivity.class);
                } else {
                    intent = new Intent(AppContext.getContext(), MyWalletDetailActivity.class);
                }
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
                break;
            default:
        }
    }

    /* 初始化旋转动画 */
    private void startRotation(View v) {
        // The pivot is the view's center, e.g. a 120 x 120 px coin turns about (60, 60).
        final float centerX = v.getWidth() / 2.0f;
        final float centerY = v.getHeight() / 2.0f;

        // Turns from 0 to 359 degrees with a linear interpolator, one turn per 1000 ms, and
        // repeats without end until a callback or onDismiss calls clearAnimation.
        rotateAnimation = new Rotate3dAnimation(context, 0, 359, centerX, centerY, 0,
                true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }


    /**
     * 向服务器发送拆红包请求
     * 后台判断拆包是否有效, 并返回拆包结果
     */
    private void requestOpenPacket() {
        // Captures the packet at request time, so that if onDismiss clears redPacket before the
        // reply arrives, onSuc can restore it and still record the result.
        final ChatRedPacketEntity requestedPacket = redPacket;
        RetrofitClient.getInstance().create(PackageService.class)
                .openRedPacket(redPacket.getPid())
                .enqueue(new QfCallback<BaseEntity<ReceiveRedPacketEntity.DataBean>>() {
                    @Override
                    public void onSuc(BaseEntity<ReceiveRedPacketEntity.DataBean> entity) {
                        try {
                            if (redPacket == null) {
                                redPacket = requestedPacket;
                            }
                            if (listener != null) {
                                listener.openResult(true);
                            }
                            // Stops the spin before the layout changes so the coin does not keep
                            // turning behind the result.
                            goldRotationView.clearAnimation();
                            // Server status 1 (just claimed) is stored locally as 2, so reopening
                            // the same packet goes through bindData's status-2 path instead of
                            // showing the coin again; every other status is stored unchanged, e.g.
                            // 3 stays 3.
                            if (entity.getData().getStatus() == 1) {
                                redPacket.setStatus(2);
                            } else {
                                redPacket.setStatus(entity.getData().getStatus());
                            }
                            // Stored so that applyViewState(STATE_FAILED) and any later bindData
                            // show the server's text.
                            redPacket.setFailureMsg(entity.getData().getMsg());
                            // 1 means claimed, 2 leads to the details screen, and 3 and 4 show the
                            // server message as a failure; other values change no views.
                            switch (entity.getData().getStatus()) {
                                case 1:
                                    // 显示到账页面, 不消失红包
                                    playGoldSound();
                                    if (redPacket.isNeedRead()) {
                                        // With no read amount the amount is shown as pending, e.g.
                                        // amt "5" gives "您有5元待入账"; otherwise the read amount and
                                        // the maximum are shown.
                                        if (entity.getData().isReadAmtEmpty() || entity.getData().getRead_amt() == null) {
                                            tvMoney.setText(new SpanUtils().append("您有").append(entity.getData().getAmt()).setFontSize(50, true).append("元待入账").create());
                                            applyViewState(STATE_PENDING);
                                        } else {
                                            tvMoney.setText(new SpanUtils().append(entity.getData().getRead_amt()).setFontSize(50, true).append("元").create());
                                            tv_get_most_money.setText("最多可领" + entity.getData().getAmt() + "元");
                                            applyViewState(STATE_READ_AMOUNT);
                                        }
                                    } else {
                                        // For packets without a read requirement, the server
                                        // message itself fills the amount field.
                                        tvMoney.setText(entity.getData().getMsg());
                                        applyViewState(STATE_OPENED);
                                    }
                                    // Packets on a pai or post target post a bus event with that
                                    // target; every other target sends a receipt into the chat.
                                    if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                                        MyApplication.getBus().post(new PaiRedPacketTarget(redPacket.getTargetType(), redPacket.getTargetId()));
                                    } else {
                                        sendReceiptMessage();
                                    }
                                    break;
                                case 2:
                                    // Started from the application context, hence
                                    // FLAG_ACTIVITY_NEW_TASK; the dialog is closed because the
                                    // details screen replaces it.
                                    Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                                    intent.putExtra("pid", redPacket.getPid());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    dismiss();
                                    break;
                                case 3:
                                    tvFailureReason.setText(entity.getData().getMsg());
                                    applyViewState(STATE_FAILED);
                                    break;
                                case 4:
                                    tvFailureReason.setText(entity.getData().getMsg());
                                    applyViewState(STATE_FAILED);
                                    break;
                            }
                            // Only chat and group packets are saved, after the status and message
                            // were updated so the stored copy matches the reply; redPacket is
                            // checked again because it may have been cleared by this point.
                            if (redPacket != null && (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP)) {
                                RedPacketStore.saveRedPacket(redPacket);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> call, Throwable error, int resposeCode) {
                        try {
                            if (getDialog() != null) {
                                if (getDialog().isShowing()) {
                                    goldRotationView.clearAnimation();
                                    if (listener != null) {
                                        listener.openResult(false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOtherRet(BaseEntity<ReceiveRedPacketEntity.DataBean> baseEntity, int resposeCode) {
                        try {
                            if (getDialog() != null) {
                                if (getDialog().isShowing()) {
                                    goldRotationView.clearAnimation();
                                    if (listener != null) {
                                        listener.openResult(false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    // 播放金币音效
    private void playGoldSound() {
        // Returns when the fragment is detached, since MediaPlayer.create needs a context.
        if (getContext() == null) {
            return;
        }
        if (goldSound == null) {
            goldSound = MediaPlayer.create(getContext(), R.raw.gold);
        }
        goldSound.start();

    }

    // 发送已领取红包的回执消息
    private void sendReceiptMessage() {
        // Sends nothing when there is no packet, no chat message id, the current user sent the
        // packet, or the chat client cannot find the message locally.
        if (redPacket == null) {
            return;
        }
        if (TextUtils.isEmpty(redPacket.getEmMessageId())) {
            return;
        }
        if (redPacket.getUid() == UserManager.getInstance().getUserId()) {
            return;
        }
        EMMessage message = EMClient.getInstance().chatManager().getMessage(redPacket.getEmMessageId());
        if (message == null) {
            return;
        }
        // 红包详情的跳转链接
        String strat = "[{redirect_name:'红包',redirct_url:'" + context.getResources().getString(R.string.app_name_pinyin) + "://packetdetail/?pid=" + redPacket.getPid() + "'}]";
        // Stays null if parsing fails, and the receipt is still sent with a null ext.
        JSONArray ext = null;
        try {
            // The string uses unquoted keys and single quotes, which org.json's lenient parser
            // accepts.
            ext = new JSONArray(strat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Receipt text naming the packet's sender, e.g. "你领取了Ann的红包" when getUserName returns
        // "Ann".
        String receipt = "你领取了" + redPacket.getUserName() + "的红包";
        JSONObject textIdentify = new JSONObject();
        try {
            textIdentify.put("type", 1);
            textIdentify.put("text", receipt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String toId = "";
        String toName = "";
        String toAvatar = "";
        // In a one-to-one chat the receipt goes back to the message's sender with the packet's
        // name and avatar; otherwise it goes to the message's recipient, with group name and image
        // from the message attributes, defaulting to "".
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            toId = message.getFrom();
            toName = redPacket.getUserName();
            toAvatar = redPacket.getUserAvatar();
        } else {
            toId = message.getTo();
            toName = message.getStringAttribute("groupname", "");
            toAvatar = message.getStringAttribute("groupimage", "");
        }
        ChatMessageHelper.sendRedPacketMessage(receipt, message.getChatType(), toId, toName, toAvatar, 0, 0, false, textIdentify, ext);
        // Tells bus subscribers that the packet with this eid is now read.
        MyApplication.getBus().post(new RedPacketReadEvent(redPacket.getEid(), true));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 停止播放音乐, 并释放资源
        if (this.goldSound != null) {
            if (this.goldSound.isPlaying()) {
                this.goldSound.stop();
                this.goldSound.release();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (rotateAnimation != null && rotateAnimation.hasStarted()) {
                goldRotationView.clearAnimation();
            }
            rotateAnimation = null;
            redPacket = null;
            applyViewState(STATE_IDLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }


    /**
     * 根据不同状态调整界面
     * state 0 初始界面
     *       1 领取成功界面
     *       2 领取失败界面
     *       3 有钱待入账界面
     *       4 展示查阅金额的界面
     *       5 需查阅的红包的界面
     * @param state 界面状态
     */
    private void applyViewState(int state) {
        // Most cases set the visibility of every main view, so the layout does not depend on the
        // previous state; tvDetail is left as it was when redPacket is null in the failed and idle
        // cases.
        try {
            switch (state) {
                case STATE_OPENED:
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.VISIBLE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.VISIBLE);
                    tv_get_most_money.setVisibility(View.GONE);
                    tv_into_wallet.setVisibility(View.VISIBLE);
                    tvDetail.setVisibility(View.VISIBLE);
                    break;
                // Detail link in the failure layout: shown for pai and post targets, hidden for
                // chat, and otherwise shown only when the status is 3.
                case STATE_FAILED:
                    if (redPacket != null) {
                        tvFailureReason.setText(redPacket.getFailureMsg());
                    }
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.GONE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.VISIBLE);
                    llGetMoney.setVisibility(View.GONE);
                    tv_into_wallet.setVisibility(View.GONE);
                    tv_get_most_money.setVisibility(View.GONE);
                    if (redPacket != null) {
                        if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                            tvDetail.setVisibility(View.VISIBLE);
                        } else {
                            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                                tvDetail.setVisibility(View.GONE);
                            } else if (redPacket.getStatus() == 3) {
                                tvDetail.setVisibility(View.VISIBLE);
                            } else {
                                tvDetail.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case STATE_PENDING:
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.VISIBLE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.VISIBLE);
                    tv_into_wallet.setVisibility(View.GONE);
                    tv_get_most_money.setVisibility(View.GONE);
                    tvDetail.setVisibility(View.VISIBLE);
                    break;
                case STATE_READ_AMOUNT:
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.VISIBLE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.VISIBLE);
                    tv_into_wallet.setVisibility(View.VISIBLE);
                    tv_get_most_money.setVisibility(View.VISIBLE);
                    tvDetail.setVisibility(View.VISIBLE);
                    break;
                // A packet with a read requirement and no read amount gets the failure layout; one
                // with a read amount gets the same layout as STATE_READ_AMOUNT; one without a read
                // requirement gets the failure layout.
                case STATE_READ_FAILED:
                    if (redPacket.isNeedRead()){
                        if (redPacket.isReadAmtEmpty()) {
                            if (redPacket != null) {
                                tvFailureReason.setText(redPacket.getFailureMsg());
                            }
                            tvWishesBig.setVisibility(View.GONE);
                            tvWishes.setVisibility(View.GONE);
                            goldRotationView.setVisibility(View.GONE);
                            tvFailureReason.setVisibility(View.VISIBLE);
                            llGetMoney.setVisibility(View.GONE);
                            tv_into_wallet.setVisibility(View.GONE);
                            tv_get_most_money.setVisibility(View.GONE);
                            if (redPacket != null) {
                                if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                                    tvDetail.setVisibility(View.VISIBLE);
                                } else {
                                    if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                                        tvDetail.setVisibility(View.GONE);
                                    } else if (redPacket.getStatus() == 3) {
                                        tvDetail.setVisibility(View.VISIBLE);
                                    } else {
                                        tvDetail.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            tvWishesBig.setVisibility(View.GONE);
                            tvWishes.setVisibility(View.VISIBLE);
                            goldRotationView.setVisibility(View.GONE);
                            tvFailureReason.setVisibility(View.GONE);
                            llGetMoney.setVisibility(View.VISIBLE);
                            tv_into_wallet.setVisibility(View.VISIBLE);
                            tv_get_most_money.setVisibility(View.VISIBLE);
                            tvDetail.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (redPacket != null) {
                            tvFailureReason.setText(redPacket.getFailureMsg());
                        }
                        tvWishesBig.setVisibility(View.GONE);
                        tvWishes.setVisibility(View.GONE);
                        goldRotationView.setVisibility(View.GONE);
                        tvFailureReason.setVisibility(View.VISIBLE);
                        llGetMoney.setVisibility(View.GONE);
                        tv_into_wallet.setVisibility(View.GONE);
                        tv_get_most_money.setVisibility(View.GONE);
                        if (redPacket != null) {
                            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                                tvDetail.setVisibility(View.VISIBLE);
                            } else {
                                if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                                    tvDetail.setVisibility(View.GONE);
                                } else if (redPacket.getStatus() == 3) {
                                    tvDetail.setVisibility(View.VISIBLE);
                                } else {
                                    tvDetail.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                // Unopened layout: big wishes text and coin visible; the detail link is shown only
                // to the packet's own sender, and only when the packet has no read requirement.
                case STATE_IDLE:
                    tvWishesBig.setVisibility(View.VISIBLE);
                    tvWishes.setVisibility(View.GONE);
                    goldRotationView.setVisibility(View.VISIBLE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.GONE);
                    tv_into_wallet.setVisibility(View.GONE);
                    tv_get_most_money.setVisibility(View.GONE);
                    if (redPacket != null) {
                        if (redPacket.getUid() == UserManager.getInstance().getUserId()) {
                            // 需要查阅的红包，发红包的人不显示详情入口
                            if (redPacket.isNeedRead()) {
                                tvDetail.setVisibility(View.GONE);
                            } else {
                                tvDetail.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvDetail.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs after every state, so the share tip follows the packet's read requirement
            // whatever layout was chosen.
            if (this.redPacket.isNeedRead()) {
                tv_need_read_share_tip.setVisibility(View.VISIBLE);
            } else {
                tv_need_read_share_tip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks from the dialog; within this class dialogCancel is called only from the close and
     * root taps, not from onDismiss.
     */
    public interface RedPacketOpenListener {
        void openResult(boolean openSuc);

        void dialogCancel();
    }

    /**
     * Same sequence as show2, and also sets fromList to true.
     */
    public void showFromList(FragmentManager fragmentManager, ChatRedPacketEntity entity) {
        this.redPacket = entity;
        this.fromList = true;
        context = AppContext.getContext();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            fragmentTransaction.add(this, this.getClass().getSimpleName());
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     *  用户未登录时展示登录弹窗, 引导前往登录页面进行登录
     */
    public void showLoginPrompt() {

        // Built on the application context stored by the show methods; confirm opens LoginActivity
        // and closes this prompt, while cancel only closes it.
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(context);
        confirmDialog2.configure("请先登录", "登录后，才能拿到分享红包的奖励哦！", "去登录", "我不要");
        confirmDialog2.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the stored context with no extra flags; the prompt is dismissed
                // right after starting it.
                Intent activity = new Intent(context, LoginActivity.class);
                context.startActivity(activity);
                confirmDialog2.dismiss();

            }
        });
        confirmDialog2.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the prompt and leaves the red packet dialog as it is.
                confirmDialog2.dismiss();
            }
        });

    }
}
