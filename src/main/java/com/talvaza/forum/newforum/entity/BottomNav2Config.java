/*
 * Flags for bold, isItlia, quote, unordered and ordered lists and three heading levels. All are
 * public and false by default, so resetDate leaves an object equal to a new one.
 */
package com.talvaza.forum.newforum.entity;

/** The styles at the rich editor's cursor, as the bottom bar shows them. */
public class BottomNav2Config {
    public boolean isBold;
    public boolean isItlia;
    public boolean isQuote;
    public boolean isUnorderedlist;
    public boolean isOrderedlist;
    public boolean isH1;
    public boolean isH2;
    public boolean isH3;

    /** Clears every style, before the editor reports the ones at the cursor again. */
    public void resetDate() {
        isBold = false;
        isItlia = false;
        isQuote = false;
        isUnorderedlist = false;
        isOrderedlist = false;
        isH1 = false;
        isH2 = false;
        isH3 = false;
    }
}
