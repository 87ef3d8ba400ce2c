/*
 * Shows one page of emoji as a seven-column grid. The constructor that takes a page and a type
 * loads that page's list at once and also stores both values as arguments. When the page is
 * recreated through the no-argument constructor, onCreateView rebuilds the list from those
 * arguments before it creates the grid. The adapter receives the screen width in pixels.
 */
package com.talvaza.forum.fragment.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qianfan.DisplayRules;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;

import lib.app.core.emoji.adapter.EmojiAdapter;
import lib.app.core.emoji.entity.EmojiEntity;
import shared.toolkit.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class Forum_Post_EmojiPageFragment extends Fragment {
    //声明表情list集合
    private List<EmojiEntity> emojiList;
    //声明表情gridview控件
    private GridView gridView;
    //声明表情配置器
    private EmojiAdapter emojiAdapter;

    public Forum_Post_EmojiPageFragment() {
    }


    @SuppressLint("ValidFragment")
    public Forum_Post_EmojiPageFragment(int page, int type) {
        loadEmojis(page, type);
        // Kept for the no-argument constructor the system uses when it recreates the page.
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("type", type);
        setArguments(args);
    }

    private void loadEmojis(int page, int type) {
        emojiList = new ArrayList<>();
        // When EMOJI_TAB_CONTENT exceeds 1, the whole list for the type goes on one page with no
        // delete cell. Otherwise the list is split into pages of 20, and a delete cell is appended
        // to each page.
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojiList = DisplayRules.getAllByType(type);
        } else {
            List<EmojiEntity> allEmojis = DisplayRules.getAllByType(type);
            int numberPerPage = 20;
            int dataIndex = page * numberPerPage;
            // min keeps the last page from reading past the end of the list; with 45 emoji, page 2
            // takes indices 40 to 44, which gives 5 emoji plus the delete cell.
            int count = Math.min(dataIndex + numberPerPage, allEmojis.size());
            for (int k = dataIndex; k < count; k++) {
                emojiList.add(allEmojis.get(k));
            }
            emojiList.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // emojiList is null here only when the no-argument constructor was used.
        if (emojiList == null && getArguments() != null) {
            loadEmojis(getArguments().getInt("page"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);

        emojiAdapter = new EmojiAdapter(getActivity(), emojiList, getScreenWidth());

        gridView.setAdapter(emojiAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }

        });
        gridView.setSelector(ContextCompat.getDrawable(AppContext.getContext(), R.color.transparent));
        return gridView;
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Width in pixels of the default display, read through the host activity, so the fragment must
     * be attached when this is called.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
