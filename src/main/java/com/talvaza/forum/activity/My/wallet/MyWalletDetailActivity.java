/*
 * Builds a title and a balance line in code, then asks WalletApi for the account and writes the
 * balance into that line when the answer comes back.
 */
package com.talvaza.forum.activity.My.wallet;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.wallet.MyWalletDetailEntity;

import app.network.RetrofitClient;
import app.network.api.WalletApi;

/** The signed-in user's wallet: the balance the server holds (wallet/account). */
public class MyWalletDetailActivity extends AppCompatActivity {
    /**
     * Held in a field so the asynchronous callback can fill it after onCreate has returned.
     */
    TextView balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("我的钱包");
        balance = new TextView(this);
        root.addView(title);
        root.addView(balance);
        setContentView(root);
        // The balance line stays empty until a successful answer arrives, since only onSuc writes
        // to it here.
        RetrofitClient.getInstance().create(WalletApi.class).getWalletAccount()
                .enqueue(new QfCallback<BaseEntity<MyWalletDetailEntity.MyWalletDetailData>>() {
                    @Override
                    public void onSuc(BaseEntity<MyWalletDetailEntity.MyWalletDetailData> entity) {
                        // The balance is printed as the server returns it; for example, 12.5 shows
                        // as "余额 12.5元".
                        balance.setText("余额 " + entity.getData().getBalance() + "元");
                    }
                });
    }
}
