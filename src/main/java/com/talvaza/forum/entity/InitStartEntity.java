/*
 * Wraps the launch config around one Dispatch value. NullInitStartEntity adds no state, so a
 * reader tells a missing config apart by its type rather than by a null reference.
 */
package com.talvaza.forum.entity;

import com.talvaza.forum.entity.home.Dispatch;

/** The start config the server sends at launch (init/start). */
public class InitStartEntity {
    private Dispatch dispatch;

    public Dispatch getDispatch() {
        return dispatch;
    }

    public void setDispatch(Dispatch dispatch) {
        this.dispatch = dispatch;
    }

    /** Stands for a start config that could not be had: no skin dispatch. */
    public static class NullInitStartEntity extends InitStartEntity {
    }
}
