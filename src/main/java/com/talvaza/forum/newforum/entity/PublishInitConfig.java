package com.talvaza.forum.newforum.entity;

import java.util.List;

/** data of publish/init: what the editor may offer for a board. */
public class PublishInitConfig {
    public int allow_publish;
    public String allow_publish_err;
    public String edit_url;
    public int publish_pay;
    public String qiniu_prefix;
    public String smile_prefix;
    public String forum_name;
    public int forum_type;
    public List<ShowRangeBean> show_range;
}
