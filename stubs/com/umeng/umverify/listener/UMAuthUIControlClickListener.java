// Stand-in for Umeng one-click login (com.umeng.umverify): clicks on the SDK's auth page.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
