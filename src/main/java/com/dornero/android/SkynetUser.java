package com.dornero.android;

/**
 * User
 */
public class SkynetUser {

    /**
     * username
     */
    public String username;

    /**
     * nickname
     */
    public String nickname;

    /**
     * avatarUrl
     */
    public String avatarUrl;

}
