package com.talvaza.forum.entity.webview;

import java.io.Serializable;

/** What is being shared; passed between screens as an extra ("entity"). */
public class ShareEntity implements Serializable {
}
