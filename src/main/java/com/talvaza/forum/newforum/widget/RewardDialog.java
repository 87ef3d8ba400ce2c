/*
 * A dialog pinned to the bottom of the screen that lists reward options in a RecyclerView, with
 * cancel and confirm buttons. The constructor inflates the layout, wires the buttons, then sizes
 * the window. Callers fill the list in one of two ways: initData installs a multi-item adapter
 * whose selection goes to the listener on confirm, while setData installs a single-choice adapter
 * that reports each tap at once.
 */
package com.talvaza.forum.newforum.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView;
import com.talvaza.forum.newforum.adapter.VoteDialogAdapter;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.entity.ItemSelectEntity;
import com.talvaza.forum.newforum.entity.RewardStepBean;

import app.common2.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RewardDialog extends Dialog {
    public TextView tv_cancel;
    public TextView tv_title;
    public TextView tv_confirm;
    public RecyclerView recyclerView;
    public VoteDialogAdapter adapter;
    private DialogClickListener listener;

    public RewardDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        findView();
        initView();
    }

    private void findView() {
        // The content view must be set first, because the findViewById calls below look up views
        // inside this layout.
        setContentView(R.layout.bottom_reward_dialog);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title);
        tv_confirm = findViewById(R.id.tv_confirm);
        recyclerView = findViewById(R.id.recyclerView);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog before handing the selection to the listener; cancel
                // only closes it.
                dismiss();
                if (listener != null) {
                    // This reads the adapter field, which only initData assigns, so initData must
                    // run before confirm is tapped while a listener is set.
                    listener.onConfirmClick(adapter.getSelectedItems());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initView() {
        // The window spans the full screen width and wraps its height, which together with the
        // bottom gravity makes it a bottom sheet.
        getWindow().setLayout(NavigationUtils.getScreenWidthPx(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void initData(ArrayList<ItemSelectEntity> list) {
        adapter = new VoteDialogAdapter(R.layout.item_reward, list);
        recyclerView.setAdapter(adapter);
    }

    public void setCenterTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Single choice: with A selected and B tapped, every flag is cleared, B is marked, the
     * callback gets B, and the full refresh moves the checkmark to B.
     */
    public void setData(List<RewardStepBean> list, GetDataListener<RewardStepBean> callBack) {
        recyclerView.setAdapter(new BaseQuickAdapter<RewardStepBean, BaseView>(R.layout.item_reward, list) {
            @Override
            public void convert(@NonNull BaseView holder, RewardStepBean item) {
                holder.setText(R.id.iv_name, item.title);
                holder.setVisible(R.id.iv_select, item.isSelect);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (RewardStepBean bean : mData)
                            bean.isSelect = false;
                        // This must come after the loop, which clears every flag, including the
                        // one on the tapped item.
                        item.isSelect = true;
                        callBack.getData(item);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        public void onItemClick(@NotNull ItemSelectEntity item);

        public void onConfirmClick(@NotNull List<ItemSelectEntity> result);
    }

}
