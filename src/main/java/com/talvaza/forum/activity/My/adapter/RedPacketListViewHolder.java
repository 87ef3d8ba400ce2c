/*
 * Binds one red-packet row of the user's list and sends the claim request for it. bindRedPacket
 * fills the optional detail rows and wires the open button to an open-packet dialog and the
 * confirm button to ReceiveClickListener. It then picks which controls show from the packet
 * status. A confirmed claim comes back in through receiveRedPacket, which shows this holder's
 * spinner and enqueues the confirm-receive call. On a zero return code it posts a RedPacketEvent
 * with status 5 on the application bus, and the row is refreshed from that event rather than
 * directly.
 */
package com.talvaza.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseRecyclerViewAdapterHelper.BaseViewHolder;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.RedPacketJsEntity;
import com.talvaza.forum.entity.my.RedPacketListEntity;
import com.talvaza.forum.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;

import app.share.dialog2.LoadingDialogs;
import app.network.api.UserApi;
import app.core.base.event.packet.RedPacketEvent;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RedPacketListViewHolder extends BaseViewHolder {
    /**
     * Spinner created once per holder with the constructor's context and reused for every claim
     * request.
     */
    private ProgressDialog progressDialog;

    public RedPacketListViewHolder(View itemView, Context context) {
        super(itemView);
        progressDialog = LoadingDialogs.create(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Static entry used by ConfirmClickListener; it forwards to the private request so the
     * holder's own spinner covers the call. The holder must not be null.
     */
    public static void receiveRedPacket(RedPacketListViewHolder holder, int envelope_id) {
        holder.requestReceive(envelope_id);
    }

    /**
     * Gives the request callback the same spinner instance that requestReceive shows.
     */
    public static ProgressDialog getProgressDialog(RedPacketListViewHolder holder) {
        return holder.progressDialog;
    }

    private void requestReceive(final int envelope_id) {
        // Shown before the call is enqueued, so it stays up while the request is in flight.
        progressDialog.show();
        // The id sent is the user envelope id handed in by the caller, not the packet's envelope
        // id.
        RetrofitClient.getInstance().create(UserApi.class).confirmEnvelopeReceive(envelope_id, "").enqueue(new QfCallback<BaseEntity<String>>() {
            @Override
            public void onOtherRet(BaseEntity<String> baseData, int requestCode) {

            }

            @Override
            public void onAfter() {
                // Closes the spinner that requestReceive opened.
                getProgressDialog(RedPacketListViewHolder.this).dismiss();
            }

            @Override
            public void onSuc(BaseEntity<String> baseData) {
                // A call counts as a success only when the body is non-null and ret is 0. The
                // event carries the envelope id and status 5, the value bindRedPacket draws as
                // claimed with the received icon.
                if (baseData != null && baseData.getRet() == 0) {
                    RedPacketEvent event = new RedPacketEvent();
                    event.setEnvelopeId(envelope_id);
                    event.setStatus(5);
                    MyApplication.getBus().post(event);
                }
            }

            @Override
            public void onFail(Call<BaseEntity<String>> call, Throwable baseData, int requestCode) {

            }
        });
    }

    /**
     * When StringUtils.isEmpty reports the value empty, the whole label row is hidden. Otherwise
     * the row is made visible again explicitly, because a recycled holder may have hidden it for
     * an earlier packet.
     */
    private void setOptionalText(String param, LinearLayout root, TextView content) {
        if (StringUtils.isEmpty(param)) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            content.setText(param);
        }
    }

    /**
     * Runs on every bind and re-creates both click listeners, so each handler captures the packet
     * bound now and not one from an earlier use of this recycled holder.
     */
    public void bindRedPacket(Context context, final RedPacketListEntity.RedPacketEntity redPacket) {
        ImageView stateImg = (ImageView) getView(R.id.imv_state);
        LinearLayout receive = (LinearLayout) getView(R.id.ll_receive);
        TextView confirm = (TextView) getView(R.id.tv_confirm_receive);

        LinearLayout name = (LinearLayout) getView(R.id.ll_name);
        TextView nameText = (TextView) getView(R.id.tv_name);

        LinearLayout source = (LinearLayout) getView(R.id.ll_source);
        TextView sourceText = (TextView) getView(R.id.tv_source);

        LinearLayout giveTime = (LinearLayout) getView(R.id.ll_time);
        TextView giveTimeText = (TextView) getView(R.id.tv_time);

        LinearLayout openTime = (LinearLayout) getView(R.id.ll_open_time);
        TextView openTimeText = (TextView) getView(R.id.tv_open_time);

        LinearLayout reward = (LinearLayout) getView(R.id.ll_reward);
        TextView rewardText = (TextView) getView(R.id.tv_reward);

        LinearLayout activeTime = (LinearLayout) getView(R.id.ll_active_time);
        TextView activeTimeText = (TextView) getView(R.id.tv_active_time);

        LinearLayout contacts = (LinearLayout) getView(R.id.ll_contacts);
        TextView contactsText = (TextView) getView(R.id.tv_contacts);

        LinearLayout phone = (LinearLayout) getView(R.id.ll_phone);
        TextView phoneText = (TextView) getView(R.id.tv_phone);

        LinearLayout address = (LinearLayout) getView(R.id.ll_address);
        TextView addressText = (TextView) getView(R.id.tv_address);

        // The first four rows show name, source, get time and open time. The next five show
        // reward, active time and the real contact name, phone and address.
        setOptionalText(redPacket.getName(), name, nameText);
        setOptionalText(redPacket.getSource(), source, sourceText);
        setOptionalText(redPacket.getGet_time(), giveTime, giveTimeText);
        setOptionalText(redPacket.getOpen_time(), openTime, openTimeText);

        setOptionalText(redPacket.getReward(), reward, rewardText);
        setOptionalText(redPacket.getActive_time(), activeTime, activeTimeText);
        setOptionalText(redPacket.getReal_linkman(), contacts, contactsText);
        setOptionalText(redPacket.getReal_tel(), phone, phoneText);
        setOptionalText(redPacket.getReal_address(), address, addressText);

        // The loop runs exactly once (j = 0), so the open dialog receives a one-element list with
        // this packet's user envelope id, envelope id, name and source.
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenRedPacketDialog dialog = new OpenRedPacketDialog();
                List<RedPacketJsEntity> dateList = new ArrayList<>();
                for (int j = 0; j < 1; j++) {
                    RedPacketJsEntity bean = new RedPacketJsEntity();
                    bean.setUser_envelope_id(redPacket.getUser_envelope_id());
                    bean.setPacketId(redPacket.getEnvelope_id());
                    bean.setPacketName(redPacket.getName());
                    bean.setSource(redPacket.getSource());
                    dateList.add(bean);
                }
                dialog.showPackets(dateList, ((FragmentActivity) AppContext.getCurrentActivity()).getSupportFragmentManager(), "list");
            }
        });
        confirm.setOnClickListener(new ReceiveClickListener(this, redPacket, context));

        // Every branch sets all three views so a recycled row keeps nothing from a previous
        // packet. Status 1 shows only the open button, 4 shows only the confirm button, and 2, 3,
        // 5 and 6 show only a state image. Any other value hides all three.
        switch (redPacket.getStatus()) {
            case 1:
                stateImg.setVisibility(View.GONE);
                receive.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.GONE);
                break;
            case 2:
                stateImg.setVisibility(View.VISIBLE);
                stateImg.setImageResource(R.mipmap.icon_thank_join);
                receive.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                break;
            case 3://到账
                stateImg.setVisibility(View.VISIBLE);
                stateImg.setImageResource(R.mipmap.icon_red_packet_arrive_account);
                receive.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                break;
            case 4://待确认领取
                stateImg.setVisibility(View.GONE);
                receive.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);
                break;
            case 5://已领取
                stateImg.setVisibility(View.VISIBLE);
                stateImg.setImageResource(R.mipmap.icon_received_red_packet);
                receive.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                break;
            case 6://过期
                stateImg.setVisibility(View.VISIBLE);
                stateImg.setImageResource(R.mipmap.icon_red_packet_expire);
                receive.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                break;
            default:
                stateImg.setVisibility(View.GONE);
                receive.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                break;
        }
    }
}
