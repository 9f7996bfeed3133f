/*
 * Serializable holder for a login token set: member number, access and refresh tokens, expiration
 * and status, all kept as strings with plain getters and setters. Because no serialVersionUID is
 * declared, renaming or removing fields changes its serialized form.
 */
package com.calmeto.alliance.beans;

import java.io.Serializable;

public class AuthToken implements Serializable {

    private String memberNo;
    /**
     * Stored as text; nothing here parses it or compares it with the clock.
     */
    private String expiration;
    private String refreshToken;
    private String accessToken;
    private String status;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getMemberNo() {
        return this.memberNo;
    }

    public String getExpiration() {
        return this.expiration;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getStatus() {
        return this.status;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }


}
