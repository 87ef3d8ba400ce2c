/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.talvaza.forum.entity;

public class PosEntity {
}
