package com.talvaza.forum.activity.infoflowmodule.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qianfanyun.qfui.recycleview.adapter.BaseViewHolder;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;

/** The app's general row holder (the maker's quick-adapter holder). */
public class BaseView extends BaseViewHolder {
    /** The row's own view. */
    public View convertView;

    /** A tap on a row's control (the close button of an entry). */
    public interface BannerClickListener {
        void onClick(View clickView);
    }

    public BaseView(View view) {
        super(view);
        convertView = view;
    }

    /** Shows an info-flow entry (title greyed once read, summary, author); its close button calls closeListener. */
    public void bindDataBanner(Context context, boolean hasRead, InfoFlowListEntity entity, final BannerClickListener closeListener) {
        TextView title = getView(R.id.tv_title);
        title.setText(entity.getTitle());
        title.setTextColor(hasRead ? 0xFF999999 : 0xFF222222);
        setText(R.id.tv_desc, entity.getDesc());
        setGone(R.id.tv_desc, entity.getDesc() != null && !entity.getDesc().isEmpty());
        setText(R.id.tv_author, entity.getUser_name());
        getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClick(v);
            }
        });
    }
}
