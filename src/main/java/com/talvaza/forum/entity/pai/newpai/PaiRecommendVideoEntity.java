/*
 * A serializable pair of an int post id and an image url string, stored and returned by plain
 * accessors with no checks on either value.
 */
package com.talvaza.forum.entity.pai.newpai;

import java.io.Serializable;

/** A recommended video handed to the recommendation screen: its post id and cover. */
public class PaiRecommendVideoEntity implements Serializable {
    /**
     * id defaults to 0 and imgUrl to null until a setter fills them.
     */
    private int id;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
