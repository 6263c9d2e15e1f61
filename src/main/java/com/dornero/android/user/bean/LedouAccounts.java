/*
 * Serializable holder for one account's username, openid, app key, secret and token, plus an
 * isFromGc flag.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

import java.io.Serializable;

public class LedouAccounts extends Entity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String username;
    public String openid;
    public String appkey;
    public String secret;
    public String token;
    public boolean isFromGc;
}
