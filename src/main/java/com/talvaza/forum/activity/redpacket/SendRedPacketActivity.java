/*
 * It never shows content: onCreate shows a short notice toast and finishes at once, so the
 * red_packet_entity extra is never read and nothing is paid.
 */
package com.talvaza.forum.activity.redpacket;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Adds a share red packet to a post (extra red_packet_entity). Paying for it needs the payment
 * service, which answers "not paid" here: the screen says so and closes.
 */
public class SendRedPacketActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "支付未开通", Toast.LENGTH_SHORT).show();
        finish();
    }
}
