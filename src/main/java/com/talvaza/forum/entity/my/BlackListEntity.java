package com.talvaza.forum.entity.my;

public class BlackListEntity {

    public static class BadMan {
    }
}
