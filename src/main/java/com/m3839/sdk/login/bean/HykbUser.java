/*
 * An immutable signed-in user, built by AccountManager from the server's login data.
 */
package com.m3839.sdk.login.bean;

public class HykbUser {
    public final String userId;
    public final String nick;

    public HykbUser(String userId, String nick) {
        this.userId = userId;
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }
}
