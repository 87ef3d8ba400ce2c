/*
 * Turns a server answer whose ret is not 0 into an unchecked exception, so it can travel as a
 * stream error. Its message is the answer's text, and getRet reads the ret back from the kept
 * entity.
 */
package com.talvaza.forum.base.retrofit.rx;

import com.talvaza.forum.base.retrofit.BaseEntity;

/**
 * Raised in a stream by ResponseTransformer when the server answered with ret other than 0;
 * carries the whole answer so RxSubscriber can hand it to onOtherRet.
 */
public class ApiException extends RuntimeException {
    private final BaseEntity entity;

    /**
     * entity must not be null, because the constructor reads its text at once.
     */
    public ApiException(BaseEntity entity) {
        super(entity.getText());
        this.entity = entity;
    }

    public BaseEntity getEntity() {
        return entity;
    }

    public int getRet() {
        return entity.getRet();
    }
}
