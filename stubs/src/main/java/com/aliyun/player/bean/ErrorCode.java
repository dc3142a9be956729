// Stand-in for Aliyun's ErrorCode (player SDK, not served): the errors that the stand-ins report.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_SERVER_POP_TOKEN_EXPIRED,
    ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME,
    ERROR_MEDIA_UNAVAILABLE,
    ERROR_INVALID_SOURCE;

    /**
     * This gives the declaration index, not the SDK's own numeric code.
     */
    public int getValue() {
        return ordinal();
    }
}
