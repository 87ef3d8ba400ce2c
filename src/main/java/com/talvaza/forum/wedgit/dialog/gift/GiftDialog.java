/*
 * Runs the gift picker as a bottom DialogFragment. showGift stores the GiftSourceEntity;
 * onCreateView then inflates dialog_gift, registers on the app bus and calls load, which fetches
 * the gifts for the source's type and fills the gold text and the ViewPager. Gift taps inside the
 * pages arrive through onEvent on the bus and set the chosen gift, which send then posts. The bus
 * registration made in onCreateView is undone in onDestroyView, so events reach the dialog only
 * while its views exist.
 */
package com.talvaza.forum.wedgit.dialog.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.adapter.VipGiftViewpagerAdapter;
import com.talvaza.forum.activity.My.wallet.PayActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.gift.GiftDialogApiEntity;
import com.talvaza.forum.entity.gift.GiftDialogEntity;
import com.talvaza.forum.entity.gift.GiftSendApiEntity;
import com.talvaza.forum.entity.gift.GiftSourceEntity;

import app.network.RetrofitClient;
import app.network.api.GiftService;
import retrofit2.Call;

/**
 * The gift picker: it loads the gifts for the source's type (gift/dialog), shows them in pages,
 * and sends the chosen one (gift/send). A gift that must be paid for opens the pay screen with
 * the order.
 */
public class GiftDialog extends DialogFragment {
    /**
     * Set by showGift before show. load dismisses the dialog at once when it is null, because
     * every request needs its type.
     */
    private GiftSourceEntity source;
    /**
     * Null until a gift is tapped; send refuses to post while it is null.
     */
    private GiftDialogEntity chosen;
    private ViewPager pager;
    private TextView goldView;
    private TextView chosenView;
    private TextView sendView;

    /**
     * Both entry points store the source first, so the fragment already has it when onCreateView
     * runs.
     */
    public void show(FragmentManager manager, GiftSourceEntity source) {
        showGift(manager, source);
    }

    public void showGift(FragmentManager manager, GiftSourceEntity source) {
        this.source = source;
        // The tag is fixed, so a showing gift dialog can be looked up under this name.
        show(manager, "GiftDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gift, container, false);
        pager = view.findViewById(R.id.vp_gift);
        goldView = view.findViewById(R.id.tv_gift_gold);
        chosenView = view.findViewById(R.id.tv_gift_chosen);
        sendView = view.findViewById(R.id.tv_gift_send);
        sendView.setOnClickListener(v -> send());
        // Registered here rather than earlier, so the bus can only call onEvent once chosenView
        // exists.
        MyApplication.getBus().register(this);
        load();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog. The size is set in
        // onStart, after the window exists, so that it spans the full width and sits at the
        // bottom.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }

    /** A gift tapped on any page. */
    public void onEvent(GiftDialogEntity gift) {
        // A later tap replaces the earlier choice; only one gift is held at a time.
        chosen = gift;
        chosenView.setText(gift.getName());
    }

    private void load() {
        if (source == null) {
            dismissAllowingStateLoss();
            return;
        }
        RetrofitClient.getInstance().create(GiftService.class).getGiftDialog(source.getType())
                .enqueue(new QfCallback<BaseEntity<GiftDialogApiEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<GiftDialogApiEntity> response) {
                        // The reply may arrive after the dialog is gone, or may carry no data; in
                        // either case no view is touched.
                        if (getContext() == null || response.getData() == null) return;
                        goldView.setText(response.getData().getGold());
                        pager.setAdapter(new VipGiftViewpagerAdapter(getContext(), response.getData().getGifts()));
                    }
                });
    }

    private void send() {
        if (chosen == null) {
            Toast.makeText(getContext(), "请选择礼物", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends one unit of the chosen gift, since the count is fixed at 1. The type, target id,
        // receiver uid and fid all come from the source stored by showGift.
        RetrofitClient.getInstance().create(GiftService.class)
                .sendGift(chosen.getGid(), 1, source.getType(), source.getTargetId(), source.getToUid(), source.getFid())
                .enqueue(new QfCallback<BaseEntity<GiftSendApiEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<GiftSendApiEntity> response) {
                        if (getContext() == null) return;
                        GiftSendApiEntity sent = response.getData();
                        // When is_pay is 1, the order id goes to PayActivity under the pay_info
                        // key. Any other value, or a reply with no data, is treated as sent.
                        if (sent != null && sent.getIs_pay() == 1) {
                            Intent pay = new Intent(getContext(), PayActivity.class);
                            pay.putExtra("pay_info", sent.getOrder_id());
                            startActivity(pay);
                        } else {
                            Toast.makeText(getContext(), "赠送成功", Toast.LENGTH_SHORT).show();
                        }
                        // The dialog closes in both branches, so a paid gift is completed on the
                        // pay screen, not here.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onOtherRet(BaseEntity<GiftSendApiEntity> response, int ret) {
                        if (getContext() != null) {
                            // A non-success return code keeps the dialog open with the choice
                            // intact and shows the server's text.
                            Toast.makeText(getContext(), response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
