/*
 * An empty class with no fields, so instances carry no data.
 */
package com.talvaza.forum.entity.pai.newpai;

public class PaiReplyCallBackEntity {
}
