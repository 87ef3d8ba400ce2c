package com.talvaza.forum.newforum.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of a post (items_data): 2 attachment, 3 vote, 4 goods, 5 address, 7 text/images.
 * A vote keeps its title, options, max choices (0 = unlimited) and end_at (seconds).
 */
public class ForumItemEntity {
    public int type;
    public String title;
    public String content;
    public int max;
    public long end_at;
    public List<OptionsBean> options = new ArrayList<>();

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return type;
    }

    public void addOption(String content) {
        OptionsBean option = new OptionsBean();
        option.content = content;
        options.add(option);
    }

    public static class OptionsBean {
        public String content;
    }
}
