/*
 * Generic holder of one payload; data is null until it is set, or when the answer has none.
 */
package com.talvaza.forum.entity.baiduflow;

/** The envelope of the Baidu info-flow answers (BaiduFlowApi): its payload. */
public class BaseResult<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
