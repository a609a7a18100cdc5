/*
 * Immutable holder of the three values produced by a login check; each field is set once in the
 * constructor and only read afterwards, and nulls are stored as given.
 */
package com.welbelix.fusionsdk.entity;

/**
 * 登录校验通过后的用户: 聚合用户ID, 令牌和渠道用户ID
 */
public class ChannelUserInfo {
    private final String userId;
    private final String token;
    private final String channelUid;

    public ChannelUserInfo(String userId, String token, String channelUid) {
        this.userId = userId;
        this.token = token;
        this.channelUid = channelUid;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelUid() {
        return channelUid;
    }
}
