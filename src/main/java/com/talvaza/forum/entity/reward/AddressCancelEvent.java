/*
 * A plain event object carrying two strings, tag and functionName, each null until its setter
 * runs; accessors store and return the values unchanged.
 */
package com.talvaza.forum.entity.reward;

/** The address picker a page opened was left without a choice; functionName is the page's callback. */
public class AddressCancelEvent {
    private String tag;
    private String functionName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
