/*
 * Lets a caller extend QfCallback and override only the handlers it needs, because onSuc here does
 * nothing.
 */
package com.talvaza.forum.base.retrofit;

/**
 * A QfCallback whose success handler is optional too.
 */
public class SimpleQfCallback<T extends BaseEntity> extends QfCallback<T> {
    @Override
    public void onSuc(T entity) {
    }
}
