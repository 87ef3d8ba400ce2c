package com.talvaza.forum.entity;

import java.io.Serializable;

/** The WeChat mini-program parameters a page's share info carries; handed on as they came. */
public class WxParams implements Serializable {
}
