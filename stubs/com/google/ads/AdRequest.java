/*
 * Stand-in for the ad service's request, so that the app's activities run without it. It sends
 * nothing, so the test devices it is given are not kept.
 */
package com.google.ads;

public class AdRequest {

    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public void addTestDevice(String device) {
    }
}
