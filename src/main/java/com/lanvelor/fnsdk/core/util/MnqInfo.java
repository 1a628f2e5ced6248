/*
 * Builds small maps of device traits for the log reports, returning a fresh map on every call.
 */
package com.lanvelor.fnsdk.core.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// Emulator flag and CPU ABI for the log reports.
public class MnqInfo {
    private static final MnqInfo instance = new MnqInfo();

    public static MnqInfo getInstance() {
        return instance;
    }

    public Map<String, String> getParam() {
        String s = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE).toLowerCase(Locale.US);
        // Plain substring tests on the lowercased fingerprint, model and hardware, so any of them
        // containing one of these markers sets "1".
        boolean mnq = s.contains("generic") || s.contains("emulator") || s.contains("goldfish") || s.contains("ranchu") || s.contains("sdk");
        Map<String, String> m = new HashMap<String, String>();
        m.put("mnq", mnq ? "1" : "0");
        return m;
    }

    public Map<String, String> getParam2() {
        Map<String, String> m = new HashMap<String, String>();
        // The first entry is the device's preferred ABI; an empty array gives "".
        m.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        return m;
    }
}
