/*
 * Checks ApkUtil and FNSmartUpdateMgr. It covers the app name, version, icon and permissions read
 * from the package, the two APK MD5s, and copying a file without its last bytes.
 */
package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.update.FNSmartUpdateMgr;
import com.lanvelor.fnsdk.core.util.ApkUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApkTest extends AppTestBase {

    @Test
    public void apkUtilReadsTheAppFacts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("仙境奇缘", ApkUtil.getAppName(app));
        assertEquals("1.0.0", ApkUtil.getAppVersion(app));
        assertEquals("ic_launcher", ApkUtil.getIcoName(app));
        assertTrue(Arrays.asList(ApkUtil.getApkPermissionList(app)).contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void apkMd5sAreOfTheFileAndOfItWithoutTheComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = temp();
        // A zip with one 300-byte entry and an 11-character comment serves as the installed APK.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[300]);
            zip.setComment("channel 777");
        }
        // Pointing sourceDir at the zip makes the manager hash this file.
        app.getApplicationInfo().sourceDir = apk.getPath();
        // The manager's done flag is reset by reflection, so initAPkMd5 runs again in this test.
        Field done = FNSmartUpdateMgr.class.getDeclaredField("done");
        done.setAccessible(true);
        done.set(FNSmartUpdateMgr.getInstance(), false);

        FNSmartUpdateMgr.getInstance().initAPkMd5(app);

        byte[] raw = Files.readAllBytes(apk.toPath());
        // The expected source MD5 covers the file with the comment removed and its last two bytes
        // zeroed; in a zip those two bytes are the comment length field.
        byte[] src = Arrays.copyOf(raw, raw.length - "channel 777".length());
        src[src.length - 1] = src[src.length - 2] = 0;
        assertEquals(md5(raw), FNInfo.getRawApkMd5(app));
        assertEquals(md5(src), FNInfo.getSrcApkMd5(app));
    }

    @Test
    public void copyDropsTheSuffixAndZeroesTheLastTwoBytes() throws Exception {
        File in = temp(), out = temp();
        byte[] b = new byte[100];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i + 1);
        Files.write(in.toPath(), b);

        // With a 10-byte suffix, 100 bytes become 90 and bytes 88 and 89 are zeroed; with a suffix
        // of 0, the copy is identical.
        ApkUtil.copyFileIgnoreSuffixLen(in, out, 10);
        byte[] expected = Arrays.copyOf(b, 90);
        expected[88] = expected[89] = 0;
        assertArrayEquals(expected, Files.readAllBytes(out.toPath()));

        ApkUtil.copyFileIgnoreSuffixLen(in, out, 0);
        assertArrayEquals(b, Files.readAllBytes(out.toPath()));

        // the kept length ends on the 8 KB read block
        b = new byte[8192 + 10];
        Arrays.fill(b, (byte) 7);
        Files.write(in.toPath(), b);
        ApkUtil.copyFileIgnoreSuffixLen(in, out, 10);
        // 8202 bytes minus 10 leaves exactly 8192, so the zeroed bytes are 8190 and 8191 at the
        // very end of the first block.
        expected = Arrays.copyOf(b, 8192);
        expected[8190] = expected[8191] = 0;
        assertArrayEquals(expected, Files.readAllBytes(out.toPath()));
    }

    static File temp() throws Exception {
        File f = File.createTempFile("apk", ".tmp");
        // The temp files are deleted when the JVM exits.
        f.deleteOnExit();
        return f;
    }

    static String md5(byte[] b) throws Exception {
        // %032x pads with leading zeros, so the result matches a 32-character MD5 hex string.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }
}
