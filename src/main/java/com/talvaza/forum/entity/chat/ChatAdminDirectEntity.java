/*
 * A two-string bean holding the marked words and their target. Both accessors keep the field names
 * exactly as written, and mapping by property name matches against those names.
 */
package com.talvaza.forum.entity.chat;

/**
 * A link inside an admin chat text: the words to mark and where they lead (ext "redirect" of the message).
 */
public class ChatAdminDirectEntity {

    private String redirect_name;
    private String redirct_url;

    public String getRedirect_name() {
        return redirect_name;
    }

    public void setRedirect_name(String value) {
        this.redirect_name = value;
    }

    public String getRedirct_url() {
        return redirct_url;
    }

    public void setRedirct_url(String value) {
        this.redirct_url = value;
    }


}
