/*
 * Builds the emoji list afresh on each call from a fixed array of picture resources and names each
 * entry by its 1-based position, so the n-th resource gets the code "[s:n]". Lookup by code walks
 * that same list.
 */
package com.qianfan;

import com.talvaza.forum.R;

import lib.app.core.emoji.entity.EmojiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji table: each emoji's code as it stands in text ("[s:N]"), its picture and its set.
 */
public final class DisplayRules {
    /** The default smiley set. */
    public static final int TYPE_DEFAULT = 0;

    private static final int[] DEFAULT_RES = {
            R.mipmap.emoji_s_1, R.mipmap.emoji_s_2, R.mipmap.emoji_s_3, R.mipmap.emoji_s_4, R.mipmap.emoji_s_5,
            R.mipmap.emoji_s_6, R.mipmap.emoji_s_7, R.mipmap.emoji_s_8, R.mipmap.emoji_s_9, R.mipmap.emoji_s_10,
            R.mipmap.emoji_s_11, R.mipmap.emoji_s_12, R.mipmap.emoji_s_13, R.mipmap.emoji_s_14, R.mipmap.emoji_s_15,
            R.mipmap.emoji_s_16, R.mipmap.emoji_s_17, R.mipmap.emoji_s_18, R.mipmap.emoji_s_19, R.mipmap.emoji_s_20,
            R.mipmap.emoji_s_21};

    private DisplayRules() {
    }

    /** All emoji of one set, in order; empty for an unknown set. */
    public static List<EmojiEntity> getAllByType(int type) {
        List<EmojiEntity> list = new ArrayList<>();
        if (type == TYPE_DEFAULT) {
            for (int i = 0; i < DEFAULT_RES.length; i++) {
                // Index 0 becomes "[s:1]", so the codes run from "[s:1]" to "[s:21]" in array
                // order.
                list.add(new EmojiEntity(DEFAULT_RES[i], TYPE_DEFAULT, "[s:" + (i + 1) + "]"));
            }
        }
        return list;
    }

    /** The emoji a code such as "[s:3]" stands for, or null. */
    public static EmojiEntity getEmojiFromName(String name) {
        // Only the default set is searched. Each call builds a new list of 21 entries and compares
        // the names one by one.
        for (EmojiEntity e : getAllByType(TYPE_DEFAULT)) {
            if (e.getName().equals(name)) {
                return e;
            }
        }
        return null;
    }
}
