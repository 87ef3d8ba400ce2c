/*
 * Wraps a single public, mutable MyDraftEntity reference with no accessors; it starts as null.
 */
package com.talvaza.forum.entity.draft;

import com.wangjing.dbhelper.model.MyDraftEntity;

/** One row of the local draft list: the stored draft it shows. */
public class MyDraftDelegateEntity {
    public MyDraftEntity myDraftEntity;
}
