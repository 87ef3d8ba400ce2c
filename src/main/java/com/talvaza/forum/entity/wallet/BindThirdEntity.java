/*
 * Wraps an int ret, a text string and one BindThirdData object holding six int fields, with no
 * logic beyond getters and setters.
 */
package com.talvaza.forum.entity.wallet;

import java.io.Serializable;

public class BindThirdEntity {
    private int ret;
    private String text;
    private BindThirdData data;

    public BindThirdData getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(BindThirdData data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Implements Serializable with a fixed serialVersionUID, so serialized instances stay
     * compatible across compatible changes; the enclosing BindThirdEntity does not implement
     * Serializable.
     */
    public static class BindThirdData implements Serializable {
        private static final long serialVersionUID = -8441187672140454311L;

        /**
         * All six fields are ints that default to 0 when never set; the code gives no meaning to
         * particular values.
         */
        private int weibo;
        private int is_bind_wb;
        private int wechat;
        private int is_bind_wx;
        private int qq;
        private int is_bind_qq;

        /**
         * Accessor names keep the underscores of their fields, for example getIs_bind_qq and
         * setIs_bind_qq for is_bind_qq, so any code that matches properties by name sees
         * is_bind_qq.
         */
        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public int getQq() {
            return qq;
        }

        public int getWechat() {
            return wechat;
        }

        public int getWeibo() {
            return weibo;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public void setWechat(int wechat) {
            this.wechat = wechat;
        }

        public void setWeibo(int weibo) {
            this.weibo = weibo;
        }
    }
}
