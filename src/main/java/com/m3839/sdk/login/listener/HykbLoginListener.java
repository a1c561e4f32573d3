package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/** Answers login and switchAccount on the main thread; code 1000 is success, user is null otherwise. */
public interface HykbLoginListener {
    void onLoginResult(int code, String message, HykbUser user);
}
