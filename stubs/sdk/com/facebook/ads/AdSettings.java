// Stand-in for Facebook Audience Network (an ad service): every ad here is a test ad already.
package com.facebook.ads;

import java.util.List;

public class AdSettings {
    /**
     * Does nothing here, unlike the real call, which registers these hashes as test devices.
     */
    public static void addTestDevices(List<String> deviceIdHashes) {
    }
}
