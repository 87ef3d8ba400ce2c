// Stand-in for the app's pay screen, which needs a billing provider: it shows the order (extra
// "pay_info", the order id) and always answers unpaid. Tapping pay reports the payment as not made
// and the screen closes with RESULT_CANCELED.
package com.talvaza.forum.activity.My.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class PayActivity extends AppCompatActivity {
    public static final String UNPAID = "支付未完成";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so leaving by the back key or by the pay button both return
        // RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView order = new TextView(this);
        // The order id is read as an int; without the extra it shows 0.
        order.setText("订单 " + getIntent().getIntExtra("pay_info", 0));
        TextView pay = new TextView(this);
        pay.setText("支付");
        // Tapping pay only shows UNPAID and closes the screen, and the result stays
        // RESULT_CANCELED.
        pay.setOnClickListener(v -> {
            Toast.makeText(this, UNPAID, Toast.LENGTH_SHORT).show();
            finish();
        });
        root.addView(order);
        root.addView(pay);
        // All views are built in code; no layout resource is used.
        setContentView(root);
    }
}
