/*
 * Carries a red-packet payment reply. callbackName says where it goes, and orderId and packageId
 * identify the order and the packet, all as strings. There is no tag, so the callback name alone
 * addresses it.
 */
package app.core.base.event.packet;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class RedPacketPayEvent {
    private String callbackName;
    private String orderId;
    private String packageId;

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

}
