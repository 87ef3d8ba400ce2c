/*
 * Extends the quick-adapter holder with binding methods for info-flow entries and ad layouts.
 * bindDataBanner fills an entry row by view id. The five ad methods all route to bindAd with a
 * picture count, so one method fills every ad layout. Taps on a row's close control go to the
 * caller's listener.
 */
package com.talvaza.forum.activity.infoflowmodule.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.qfui.recycleview.adapter.BaseViewHolder;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.cloudad.AdContentEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;

import app.imageloader.ImageLoader;

/** The app's general row holder (the maker's quick-adapter holder). */
public class BaseView extends BaseViewHolder {
    /** The row's own view. */
    public View convertView;

    /** A tap on a row's control (the close button of an entry). */
    public interface BannerClickListener {
        void onClick(View clickView);
    }

    /** A tap on an ad's collapse control. */
    public interface OnClickCallback {
        void onClick(View view);
    }

    public BaseView(View view) {
        super(view);
        // convertView is the same view the holder was built with.
        convertView = view;
    }

    /** Shows an info-flow entry (title greyed once read, summary, author); its close button calls closeListener. */
    public void bindDataBanner(Context context, boolean hasRead, InfoFlowListEntity entity, final BannerClickListener closeListener) {
        TextView title = getView(R.id.tv_title);
        title.setText(entity.getTitle());
        // Read entries get grey 0xFF999999 and unread ones dark 0xFF222222; both are opaque ARGB
        // colours.
        title.setTextColor(hasRead ? 0xFF999999 : 0xFF222222);
        setText(R.id.tv_desc, entity.getDesc());
        setGone(R.id.tv_desc, entity.getDesc() != null && !entity.getDesc().isEmpty());
        setText(R.id.tv_author, entity.getUser_name());
        // Set on every bind, so a recycled row always reports to the listener of its latest entry.
        getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClick(v);
            }
        });
    }

    /**
     * This layout loads one picture, as the image-up-text-down and text-with-image layouts also
     * do.
     */
    public void bindAdOnlyImage(Context context, View view, AdContentEntity ad, OnClickCallback retract) {
        bindAd(view, ad, retract, 1);
    }

    public void bindAdImgUpTxtDown(Context context, View view, AdContentEntity ad, OnClickCallback retract) {
        bindAd(view, ad, retract, 1);
    }

    /**
     * Two picture views are filled for this layout, as far as the ad has attachments.
     */
    public void bindAdTwoImage(Context context, View view, AdContentEntity ad, OnClickCallback retract) {
        bindAd(view, ad, retract, 2);
    }

    public void bindTxtWithImage(Context context, View view, AdContentEntity ad, OnClickCallback retract) {
        bindAd(view, ad, retract, 1);
    }

    /**
     * Up to three pictures, the most the id table in bindAd holds.
     */
    public void bindAdThreeImage(Context context, View view, AdContentEntity ad, OnClickCallback retract) {
        bindAd(view, ad, retract, 3);
    }

    /** Fills an ad layout: the texts it has (title, text, tag), its first pictures, and the collapse control. */
    private void bindAd(View view, AdContentEntity ad, final OnClickCallback retract, int pictures) {
        // Each text view is looked up in the given view, not the holder, and is skipped when the
        // layout lacks it, so one method serves all the ad layouts.
        TextView title = view.findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(ad.getTitle());
        }
        TextView desc = view.findViewById(R.id.tv_desc);
        if (desc != null) {
            desc.setText(ad.getDesc());
        }
        TextView tag = view.findViewById(R.id.tv_tag);
        if (tag != null) {
            tag.setText(ad.getTag_text());
            // show_tag 1 shows the tag; any other value hides it.
            tag.setVisibility(ad.getShow_tag() == 1 ? View.VISIBLE : View.GONE);
        }
        int[] ids = {R.id.sdv_image, R.id.sdv_image2, R.id.sdv_image3};
        // Loads the smaller of pictures and attachments: three slots with two attachments fill
        // sdv_image and sdv_image2 and leave the third untouched. pictures must stay at most 3,
        // the length of ids.
        for (int i = 0; i < pictures && i < ad.getAttach().size(); i++) {
            ImageLoader.loadUrl((SimpleDraweeView) view.findViewById(ids[i]), "" + ad.getAttach().get(i).getUrl());
        }
        // Unlike the texts, iv_close is used without a null check, so every ad layout passed here
        // must contain it.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retract.onClick(v);
            }
        });
    }
}
