/*
 * Holds a special module: a title with its title_tag_text and title_tag_color, plus id, direct,
 * need_login and a list of ModuleItemEntity entries. All fields are private and pass through plain
 * getters and void setters with no checks or defaults.
 */
package com.talvaza.forum.entity.infoflowmodule;

import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class InfoFlowSpecialEntity {

    private String title_tag_text;
    /**
     * title_tag_color is kept as a raw String; this class does no parsing or format check on it.
     */
    private String title_tag_color;
    private int id;
    private String title;
    private String direct;
    private int need_login;
    private List<ModuleItemEntity> items;

    public String getDirect() {
        return direct;
    }

    /**
     * Returns the stored list reference unchanged; it is null until setItems is called.
     */
    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public int getId() {
        return id;
    }

    public int getNeed_login() {
        return need_login;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_tag_color() {
        return title_tag_color;
    }

    public String getTitle_tag_text() {
        return title_tag_text;
    }


    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_tag_color(String title_tag_color) {
        this.title_tag_color = title_tag_color;
    }

    public void setTitle_tag_text(String title_tag_text) {
        this.title_tag_text = title_tag_text;
    }

}
