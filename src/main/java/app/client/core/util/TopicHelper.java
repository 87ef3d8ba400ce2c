/*
 * Runs the topic pattern over the raw text and records each match's name and span in a
 * TopicEntity.DataEntity. It colours the same span on the emoji-rendered text and returns both in
 * one PublishMatchTopicEntity.
 */
package app.client.core.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.PublishMatchTopicEntity;
import com.talvaza.forum.entity.pai.TopicEntity;
import com.talvaza.forum.util.SmileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds the topics written in a post's text as "#name#" and colours them; emoji codes show as their pictures. */
public class TopicHelper {
    /**
     * A topic is one or more characters other than '#' or a newline, between two '#'. "##" and a
     * name broken by a line end don't match. "#a#b#" gives only a, because the search goes on
     * after the closing '#'.
     */
    private static final Pattern TOPIC = Pattern.compile("#([^#\\n]+)#");

    private TopicHelper() {
    }

    /**
     * The text with each "#name#" coloured, and the topics in the order written (name and the
     * span they take in the text); "a #x# b" gives one topic x from 2 to 5.
     */
    public static PublishMatchTopicEntity matchTopics(Context context, EditText editText, String text) {
        SpannableStringBuilder shown = SmileUtils.getSmiledText(context, text);
        List<TopicEntity.DataEntity> topics = new ArrayList<>();
        int color = ContextCompat.getColor(context, R.color.color_0072ff);
        Matcher m = TOPIC.matcher(text);
        while (m.find()) {
            TopicEntity.DataEntity topic = new TopicEntity.DataEntity();
            topic.setName(m.group(1));
            topic.setStartPosition(m.start());
            // end is exclusive and includes the closing '#', so the stored span covers both marks.
            topic.setEndPosition(m.end());
            topics.add(topic);
            shown.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        PublishMatchTopicEntity entity = new PublishMatchTopicEntity();
        entity.setTopics(topics);
        entity.setSpannableString(shown);
        return entity;
    }
}
