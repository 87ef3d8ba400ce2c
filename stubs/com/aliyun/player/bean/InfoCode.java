// Stand-in for the Aliyun player SDK (native decoding; can't load here): the codes of the player's
// info events, as the app reads them.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown, AutoPlayStart, LoopingStart, CurrentPosition, BufferedPosition
}
