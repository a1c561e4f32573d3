/*
 * Receives the init answer; SdkCore.init calls it at once with 1000.
 */
package com.m3839.sdk.initialize.listener;

public interface HykbInitListener {
    void onInitResult(int code, String message);
}
