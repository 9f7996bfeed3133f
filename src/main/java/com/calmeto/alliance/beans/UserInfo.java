/*
 * memberNo and userGuideUrl have only getters and are set by parsing alone. The phone number, both
 * tokens and the expiration also have setters, so they can be replaced on a stored instance.
 */
package com.calmeto.alliance.beans;

/**
 * 登录返回的会员信息，expiration 格式为 yyyy-MM-dd HH:mm:ss
 */
public class UserInfo {
    private String phoneNo;
    private String memberNo;
    private String accessToken;
    private String refreshToken;
    /**
     * The format is fixed-width with the largest unit first, so String.compareTo orders two such
     * values the same way as time does.
     */
    private String expiration;
    private String userGuideUrl;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getUserGuideUrl() {
        return userGuideUrl;
    }
}
