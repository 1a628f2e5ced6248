/*
 * Derives device markers from ChannelEnv.androidId, so both results depend on ChannelEnv.init
 * having run first.
 */
package com.lanvelor.fnsdk.core.fnd;

import android.text.TextUtils;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;

// Device id digest for the log reports.
public class FNDManager {
    private static final FNDManager instance = new FNDManager();

    public static FNDManager getInstance() {
        return instance;
    }

    public String getFnId2() {
        return SsjjFNUtility.md5(ChannelEnv.androidId);
    }

    public int getFnDs() {
        // Returns 1 when an Android id was read and 0 otherwise.
        return TextUtils.isEmpty(ChannelEnv.androidId) ? 0 : 1;
    }
}
