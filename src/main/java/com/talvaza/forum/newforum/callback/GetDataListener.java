/*
 * A one-method callback that passes a single typed value back.
 */
package com.talvaza.forum.newforum.callback;

/** Hands a value chosen on one screen back to the screen that asked for it. */
public interface GetDataListener<T> {
    void getData(T t);
}
