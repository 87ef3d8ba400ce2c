/*
 * A class with no members at all; an instance holds no data.
 */
package com.talvaza.forum.entity;

public class HasFilterEntity {
}
