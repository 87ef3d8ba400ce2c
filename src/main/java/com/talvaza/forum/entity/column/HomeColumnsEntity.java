package com.talvaza.forum.entity.column;

public class HomeColumnsEntity {
}
