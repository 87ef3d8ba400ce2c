/*
 * Plain data holder with no logic: each getter and setter only reads or writes one field, and
 * nothing is checked or copied. Items may be null, and the list a caller passes to setItems is the
 * same list getItems later returns.
 */
package com.talvaza.forum.entity.my;

import java.util.List;

/** A profile module listing the gifts the user received: a title and its items (name, cover). */
public class CompanyGiftItemEntity {
    private String title;
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {
        private String name;
        private String cover;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
