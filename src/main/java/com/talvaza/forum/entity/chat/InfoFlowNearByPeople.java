/*
 * An empty class with no fields, methods or nested types.
 */
package com.talvaza.forum.entity.chat;

public class InfoFlowNearByPeople {
}
