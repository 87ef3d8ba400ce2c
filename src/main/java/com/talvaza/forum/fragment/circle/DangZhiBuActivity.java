/*
 * Hosts a DangZhiBuFragment in the rl_main container and picks how to build it from the launch
 * URI. A non-empty "tid" query parameter is parsed into tabId and passed to newInstanceWithTribe;
 * otherwise the plain newInstance is used.
 */
package com.talvaza.forum.fragment.circle;

import android.net.Uri;
import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

import base.util.StringUtils;

public class DangZhiBuActivity extends BaseActivity {

    private DangZhiBuFragment fragment;
    /**
     * Stays -1 when the launch URI has no data or an empty "tid".
     */
    public int tabId = -1;

    @Override
    public void setAppTheme() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dang_zhi_bu);
        setSlideBack();
        Uri data = getIntent().getData();
            if(data==null||StringUtils.isEmpty(data.getQueryParameter("tid"))){
                fragment = DangZhiBuFragment.newInstance(false);
            }else{
                tabId = Integer.valueOf(data.getQueryParameter("tid"));
                fragment = DangZhiBuFragment.newInstanceWithTribe(tabId, false);
            }
        loadRootFragment(R.id.rl_main, fragment);
    }
}
