package com.talvaza.forum.entity.pai;

/** What side/create answers: the new post's id, share link and picture, and where it opens. */
public class Pai_PublishSuccessEntity {

    public static class DataEntity {
        private int id;
        private String share_url;
        private String share_img;
        private String direct;
    
        public int getId() {
            return id;
        }
    
        public void setId(int id) {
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
    
    }
}
