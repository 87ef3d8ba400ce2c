// Stand-in for the Aliyun player SDK's error codes (the ones the app tests for).
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN, ERROR_NETWORK_UNKNOWN
}
