/*
 * Wraps an int ret, a text string and a list of MyShippingAddressData items, each holding six
 * strings (detail, mobile, name, area, city, province) plus the ints is_default and aid.
 */
package com.talvaza.forum.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class MyShippingAddressEntity {
    private int ret;
    private String text;
    private List<MyShippingAddressData> data;

    /**
     * Returns the list as stored, so it is null until setData is called.
     */
    public List<MyShippingAddressData> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text != null ? text : "";
    }

    public void setData(List<MyShippingAddressData> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Serializable with a fixed serialVersionUID so serialized items stay compatible after
     * compatible edits; the enclosing wrapper does not implement Serializable, so these items can
     * be serialized on their own but the wrapper cannot.
     */
    public static class MyShippingAddressData implements Serializable {
        private static final long serialVersionUID = -5875016486121197907L;

        private String detail;
        private String mobile;
        private String name;
        private String area;
        private String city;
        private String province;
        /**
         * is_default and aid are ints that default to 0 when never set; the class attaches no
         * meaning to particular values.
         */
        private int is_default;
        private int aid;

        public int getAid() {
            return aid;
        }

        /**
         * All six string getters map null to an empty string, so a partly filled item still yields
         * non-null values for every string field.
         */
        public String getArea() {
            return area != null ? area : "";
        }

        public String getCity() {
            return city != null ? city : "";
        }

        public String getDetail() {
            return detail != null ? detail : "";
        }

        public int getIs_default() {
            return is_default;
        }

        public String getMobile() {
            return mobile != null ? mobile : "";
        }

        public String getName() {
            return name != null ? name : "";
        }

        public String getProvince() {
            return province != null ? province : "";
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
