/*
 * A Serializable bean, so a list of these buttons can be passed whole between screens. Every field
 * is a String passed on as received; nothing is checked, so a missing callbackName or icon reaches
 * the reader as null.
 */
package com.talvaza.forum.entity;

/** One button of a web page's bottom reply bar: its text and icon, and the page function a tap calls. */
public class EveryButtonData implements java.io.Serializable {
    private String text;
    private String icon;
    private String callbackName;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
