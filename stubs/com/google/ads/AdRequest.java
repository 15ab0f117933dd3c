/*
 * Stand-in for the ad service's request, so that the app's activities run without it. It holds
 * the test devices it is given and sends nothing.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private final Set<String> testDevices = new HashSet<String>();

    public AdRequest addTestDevice(String device) {
        testDevices.add(device);
        return this;
    }
}
