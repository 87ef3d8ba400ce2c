/*
 * A plain holder with public fields; both start null until set.
 */
package com.talvaza.forum.newforum.entity;

/** A link chosen for the editor: its address and the text shown for it. */
public class AddLinkEntity {
    public String url;
    public String introduce;
}
