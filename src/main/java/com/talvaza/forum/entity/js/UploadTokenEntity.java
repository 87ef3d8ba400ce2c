/*
 * Wraps a nested Data bean holding upload settings: count, media type, camera, compression path,
 * storage-key and original-file flags, the rename flag and the upload token. It also holds further
 * values: ids, tips, feed entries, share url and image, and a link. Every field has a plain getter
 * and setter, and the outer class itself carries nothing.
 */
package com.talvaza.forum.entity.js;

import java.util.List;

public class UploadTokenEntity {

    /**
     * Data declares no constructor, so it has the default no-argument one, which reflection-based
     * parsers can use to create it.
     */
    public static class Data {
        private int uploadNum;
        private int uploadType;
        /**
         * The field keeps the is prefix, but its accessors are isShowCamera() and setShowCamera,
         * so JavaBeans naming yields the property showCamera, the same name JsUploadOptions uses.
         */
        private boolean isShowCamera;
        private String compressPath;
        private String video;
        private String img;
        private String urlKey;
        /**
         * response is plain text; any structure inside it is left for callers to parse.
         */
        private String response;
        /**
         * These booleans use get-prefixed getters, which JavaBeans accepts for any type, so their
         * properties are needQiNiuKey and needOrignal.
         */
        private boolean needQiNiuKey;
        private boolean needOrignal;
        /**
         * rename is an int flag, not a boolean, and stays 0 unless set.
         */
        private int rename;
        private String upload_token;
        /**
         * tid is an int while id is a String; they are separate fields, and no link between them
         * is kept here.
         */
        private int tid;
        private String tips;
        /**
         * feed holds FeedEntity wrappers, and setFeed stores the list reference as given without
         * copying it.
         */
        private List<FeedEntity> feed;
        private String id;
        private String share_url;
        private String share_img;
        private String direct;

        public int getUploadNum() {
            return uploadNum;
        }

        public void setUploadNum(int uploadNum) {
            this.uploadNum = uploadNum;
        }

        public int getUploadType() {
            return uploadType;
        }

        public void setUploadType(int uploadType) {
            this.uploadType = uploadType;
        }

        public boolean isShowCamera() {
            return isShowCamera;
        }

        public void setShowCamera(boolean isShowCamera) {
            this.isShowCamera = isShowCamera;
        }

        public String getCompressPath() {
            return compressPath;
        }

        public void setCompressPath(String compressPath) {
            this.compressPath = compressPath;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrlKey() {
            return urlKey;
        }

        public void setUrlKey(String urlKey) {
            this.urlKey = urlKey;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public boolean getNeedQiNiuKey() {
            return needQiNiuKey;
        }

        public void setNeedQiNiuKey(boolean needQiNiuKey) {
            this.needQiNiuKey = needQiNiuKey;
        }

        public boolean getNeedOrignal() {
            return needOrignal;
        }

        public void setNeedOrignal(boolean needOrignal) {
            this.needOrignal = needOrignal;
        }

        public int getRename() {
            return rename;
        }

        public void setRename(int rename) {
            this.rename = rename;
        }

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<FeedEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<FeedEntity> feed) {
            this.feed = feed;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        /**
         * Each feed entry carries one string, data, with no further structure here.
         */
        public static class FeedEntity {
            private String data;

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }
    }
}
