// Stand-in for the Aliyun player SDK's info codes (the ones the app tests for).
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown, CurrentPosition, BufferedPosition
}
