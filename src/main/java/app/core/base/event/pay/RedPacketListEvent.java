/*
 * Carries a list of red-packet entries for a callback. The list is stored and returned by
 * reference, so a change one listener makes is seen by every holder of this event.
 */
package app.core.base.event.pay;

import com.talvaza.forum.entity.RedPacketJsEntity;
import java.util.List;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class RedPacketListEvent {
    private String callbackName;
    private List<RedPacketJsEntity> list;

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public List<RedPacketJsEntity> getList() {
        return list;
    }

    public void setList(List<RedPacketJsEntity> list) {
        this.list = list;
    }

}
