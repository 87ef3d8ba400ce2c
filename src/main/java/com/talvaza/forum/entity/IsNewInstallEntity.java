/*
 * Wraps a reply made of a numeric ret, a text string and a nested Data object that holds only
 * is_new_install. The fields are public, so the getters and setters are just one of two ways to
 * reach the same storage.
 */
package com.talvaza.forum.entity;

public class IsNewInstallEntity {


    /**
     * data : {"is_new_install":0}
     * ret : 0
     * text : success
     */

    public Data data;
    /**
     * An unset ret reads 0 and an unset data reads null, so getData().getIs_new_install() needs a
     * null check on data first.
     */
    public int ret;
    public String text;

    public Data getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class Data {
        /**
         * is_new_install : 0
         */

        public int is_new_install;

        public int getIs_new_install() {
            return is_new_install;
        }

        public void setIs_new_install(int is_new_install) {
            this.is_new_install = is_new_install;
        }
    }
}
