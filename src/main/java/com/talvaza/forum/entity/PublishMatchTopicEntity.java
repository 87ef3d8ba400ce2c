/*
 * Pairs a list of topic entries with a SpannableStringBuilder; getTopics and getTopicsList return
 * the same list.
 */
package com.talvaza.forum.entity;

import android.text.SpannableStringBuilder;

import com.talvaza.forum.entity.pai.TopicEntity;

import java.util.List;

public class PublishMatchTopicEntity {
    public List<TopicEntity.DataEntity> topics;
    /**
     * The accessors for this field are named getSpannableString and setSpannableString, not after
     * the field. They pass the same builder object through, so edits made to it after setting show
     * up in later reads.
     */
    private SpannableStringBuilder spannableStringBuilder;

    public SpannableStringBuilder getSpannableString() {
        return spannableStringBuilder;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setSpannableString(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    /**
     * Returns the same topics reference as getTopics; the field is also public, so it can be
     * replaced without going through setTopics.
     */
    public List<TopicEntity.DataEntity> getTopicsList() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }

}
