/*
 * Records one viewed item for user uid with side_id, content, the counters num_replay and
 * num_like, and an int type. All numbers are primitives, so they read 0 unless set, and nothing
 * here keeps the counters non-negative or current.
 */
package com.wangjing.dbhelper.model;

/**
 * A thread or post the user has viewed.
 */
public class ViewHistoryItemEntity {
    private Long id;
    private int uid;
    /**
     * Int id of the viewed item, stored and returned as given.
     */
    private int side_id;
    private String content;
    private int num_replay;
    private int num_like;
    private int type;

    /**
     * Argument order matches field order; uid, side_id, num_replay, num_like and type are all
     * ints, so a swapped pair compiles and stores wrong values.
     */
    public ViewHistoryItemEntity(Long id, int uid, int side_id, String content, int num_replay, int num_like, int type) {
        this.id = id;
        this.uid = uid;
        this.side_id = side_id;
        this.content = content;
        this.num_replay = num_replay;
        this.num_like = num_like;
        this.type = type;
    }

    public ViewHistoryItemEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSide_id() {
        return this.side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum_replay() {
        return this.num_replay;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }

    public int getNum_like() {
        return this.num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
