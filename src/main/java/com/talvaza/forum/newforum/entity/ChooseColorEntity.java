/*
 * Public fields only; color is kept as a string, and isSelect starts false.
 */
package com.talvaza.forum.newforum.entity;

/** A text colour the editor's bar can offer, and whether it is the chosen one. */
public class ChooseColorEntity {
    public String color;
    public boolean isSelect;
}
