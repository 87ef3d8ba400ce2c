/*
 * Pairs a tag with the page's list of custom share actions. The list reference is kept as given,
 * so the sender's later changes to it show through getList, and a null list stays null.
 */
package common.forum.core.event.js;

import java.util.List;
import com.talvaza.forum.entity.CusShareEntity;

/** JS bridge event: the page hands its custom share-menu actions; the screen shows them in its share dialog. */
public class CusShareEvent {
    private String tag;
    private List<CusShareEntity> list;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<CusShareEntity> getList() {
        return list;
    }

    public void setList(List<CusShareEntity> list) {
        this.list = list;
    }
}
