/*
 * Declares a type with no members, so its instances hold no state.
 */
package com.talvaza.forum.entity.js;

public class JsUploadCallBack {
}
