/*
 * Hashes the installed APK once per process. The whole file gives rawApkMd5; the zip comment
 * length is then read from the end record, and a cache-dir copy made by copyFileIgnoreSuffixLen
 * with that length gives srcApkMd5. Both stay "" if any step throws.
 */
package com.lanvelor.fnsdk.core.update;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.ApkUtil;

import java.io.File;
import java.io.RandomAccessFile;

// Computes, once, the MD5 of the installed APK and of a copy without its zip comment.
public class FNSmartUpdateMgr {
    private static final FNSmartUpdateMgr instance = new FNSmartUpdateMgr();
    private boolean done;
    private String rawApkMd5 = "", srcApkMd5 = "";

    public static FNSmartUpdateMgr getInstance() {
        return instance;
    }

    public synchronized void initAPkMd5(Context context) {
        if (done) return;
        // Set before the work, so a run that throws is not repeated and later calls return at
        // once.
        done = true;
        try {
            File src = new File(context.getApplicationInfo().sourceDir);
            byte[] b = read(src);
            rawApkMd5 = ApkUtil.encryptionMD5(b);
            int commentLen = 0;
            // Scans backward starting 22 bytes before the end, the size of the smallest
            // end-of-central-directory record, and stops at the last signature in the file.
            for (int i = b.length - 22; i >= 0; i--) {
                if (b[i] == 0x50 && b[i + 1] == 0x4b && b[i + 2] == 0x05 && b[i + 3] == 0x06) {
                    // Reads the little-endian comment length at offset 20: bytes 0x10 and 0x01
                    // give 0x10 | 0x01 << 8 = 272.
                    commentLen = (b[i + 20] & 0xff) | (b[i + 21] & 0xff) << 8;
                    break;
                }
            }
            File copy = new File(context.getCacheDir(), "fn_src.apk");
            ApkUtil.copyFileIgnoreSuffixLen(src, copy, commentLen);
            srcApkMd5 = ApkUtil.encryptionMD5(read(copy));
            copy.delete();
        } catch (Exception e) {
            LogUtil.e("apk md5: " + e);
        }
    }

    private static byte[] read(File f) throws java.io.IOException {
        RandomAccessFile in = new RandomAccessFile(f, "r");
        byte[] b = new byte[(int) in.length()];
        in.readFully(b);
        in.close();
        return b;
    }

    public String getRawApkMd5() {
        return rawApkMd5;
    }

    public String getSrcApkMd5() {
        return srcApkMd5;
    }
}
