/*
 * An empty class: it declares no fields, methods or nested types.
 */
package com.talvaza.forum.entity.forum;

public class CheckAnonymous {
}
