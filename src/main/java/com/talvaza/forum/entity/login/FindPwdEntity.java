/*
 * A single string that is null when the answer omits it, which is not the same as empty.
 */
package com.talvaza.forum.entity.login;

/** Answer of init/login: the find-password link (empty when the app's own recovery flow is used). */
public class FindPwdEntity {
    private String find_pwd;

    public String getFind_pwd() {
        return find_pwd;
    }

    public void setFind_pwd(String find_pwd) {
        this.find_pwd = find_pwd;
    }
}
