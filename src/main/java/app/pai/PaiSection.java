/*
 * Describes a section by position, item count and title, all given to the constructor, on top of
 * the text that TextHolder holds. The same object also carries an order id, a package id and a
 * callback name. These stay at zero and null until their setters run.
 */
package app.pai;

import app.ui2.TextHolder;

/**
 * 派区段条目。
 */
public class PaiSection extends TextHolder {
    private int position;
    private int count;
    private String title;

    /**
     * The arguments are position, count and title; the inherited text is not set here.
     */
    public PaiSection(int position, int count, String title) {
        this.position = position;
        this.count = count;
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public int getPosition() {
        return this.position;
    }

    public int getCount() {
        return this.count;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public void setCount(int value) {
        this.count = value;
    }

    // As the package-bought event a web page waits for.
    private int orderId;
    private int packageId;
    private String callbackName;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int value) {
        this.orderId = value;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int value) {
        this.packageId = value;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String value) {
        this.callbackName = value;
    }
}
