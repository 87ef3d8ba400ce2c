/*
 * Wraps an int ret, a text string and a list of AddressAreaData items, each an int id with a name.
 */
package com.talvaza.forum.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class AddressAreaEntity {
    private int ret;
    private String text;
    private List<AddressAreaData> data;

    public List<AddressAreaData> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(List<AddressAreaData> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only this nested type implements Serializable, with a fixed serialVersionUID so its
     * serialized form stays readable after compatible class changes; the outer wrapper does not
     * implement it.
     */
    public static class AddressAreaData implements Serializable {
        private static final long serialVersionUID = -7699289921868272856L;

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            // Returns an empty string instead of null when no name was set, so callers can use the
            // result without a null check.
            return name != null ? name : "";
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
