/*
 * Public fields with no accessors, so code reads and writes them directly; updated is a long, so
 * values past the int range still fit.
 */
package com.talvaza.forum.entity.my;

/**
 * A post the server did not publish (refused, or waiting for a payment that never came), as
 * publish/fail-list lists it: its board name, title, text, last edit time (seconds) and the id of
 * its publish record (for editing it again or asking for a refund).
 */
public class PublishFailDraftEntity {
    public int publish_id;
    public String fname;
    public String title;
    public String content;
    public long updated;
}
