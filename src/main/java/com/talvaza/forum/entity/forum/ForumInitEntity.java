package com.talvaza.forum.entity.forum;

public class ForumInitEntity {

    public static class DataEntity {
    }
}
