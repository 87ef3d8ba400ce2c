/*
 * Backs the drop-down from a list it does not copy. getView reuses convertView when offered and
 * sets the name and both click listeners each time, so a reused row reports its new position. Taps
 * go out as positions; removing from the list is left to the caller.
 */
package com.talvaza.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.wangjing.dbhelper.model.UserLoginEntity;

import java.util.List;

/**
 * Rows of the login screen's saved-accounts drop-down: the account name (tap: fill the form) and
 * a delete button. Works on the caller's list, so removals there show on the next display.
 */
public class LoginDropDownAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    private final Context context;
    private final List<UserLoginEntity> entries;
    /**
     * Both listeners are optional; a tap with none set does nothing.
     */
    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> entries) {
        this.context = context;
        // The same list object as the caller's, so calls after a removal see the new size. The
        // adapter does not notify on its own.
        this.entries = entries;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.onDeleteClickListener = listener;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public UserLoginEntity getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old listeners until the two set below replace them.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_login_dropdown, parent, false);
        TextView name = view.findViewById(R.id.tv_login_account);
        ImageView delete = view.findViewById(R.id.iv_login_delete);
        name.setText(entries.get(position).getUserName());
        // Only the account name reacts to a selection tap; the rest of the row has no listener
        // here.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(position);
                }
            }
        });
        return view;
    }
}
