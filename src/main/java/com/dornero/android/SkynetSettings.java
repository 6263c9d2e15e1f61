package com.dornero.android;

/**
 * The app's credentials for the SDK's server, handed to Skynet.initialize.
 */
public class SkynetSettings {

    final String key;

    final String secret;

    public SkynetSettings(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
