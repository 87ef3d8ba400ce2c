/*
 * Pairs a tag with the page's list of reply bar buttons. The setter stores the list reference it
 * is given, with no copy and no null check, so later changes by the sender show through
 * getButtons.
 */
package common.forum.core.event.js;

import java.util.List;
import com.talvaza.forum.entity.EveryButtonData;

/** JS bridge event: the page sets the bottom reply bar buttons. */
public class AppConfigManager {
    private String tag;
    private List<EveryButtonData> buttons;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<EveryButtonData> getButtons() {
        return buttons;
    }

    public void setButtons(List<EveryButtonData> buttons) {
        this.buttons = buttons;
    }
}
