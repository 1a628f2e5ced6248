package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.qq.gdt.action.GDTAction;
import com.velretia.sdk.ChannelStore;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.store.SdkStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SdkSetupTest extends AppTestBase {

    @Test
    public void gdtGetsTheIdsAndChannelAndLogsEachResumeAfterInit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(GDTAction.actions.isEmpty());

        XSDK.getInstance().initGDT(controller.get(), "gdt-app", "pos-1");
        controller.pause().resume();

        assertEquals("gdt-app", GDTAction.appId);
        assertEquals("pos-1", GDTAction.posId);
        assertEquals(SdkStore.getInstance(controller.get()).channel, GDTAction.channel);
        assertEquals(Collections.singletonList("START_APP"), GDTAction.actions);
    }

    @Test
    public void toutiaoGetsTheIdAndChannelUnlessTheIdIsEmpty() {
        MainActivity activity = start();
        XSDK.getInstance().initToutiao(activity, "");
        assertNull(AppLog.lastConfig);

        XSDK.getInstance().initToutiao(activity, "tt-app");
        assertEquals("tt-app", AppLog.lastConfig.appId);
        assertEquals(SdkStore.getInstance(activity).channel, AppLog.lastConfig.channel);
    }

    @Test
    public void channelStoreKeepsTheFirstRealChannel() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelStore.saveChannel(app, "null");
        ChannelStore.saveChannel(app, "");
        assertEquals("", ChannelStore.getChannelId(app));

        ChannelStore.saveChannel(app, "1001");
        ChannelStore.saveChannel(app, "2002");
        assertEquals("1001", ChannelStore.getChannelId(app));
    }

    @Test
    public void channelComesFromTheApkFileElseFromTheStore() throws Exception {
        start();
        assertEquals("1001", SdkStore.getInstance(start()).channel);

        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/fnweb_cid_777"));
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        MainActivity activity = start();
        assertEquals(apk.getPath(), activity.getApplicationInfo().sourceDir);
        assertEquals("777", SdkStore.getInstance(activity).channel);
    }
}
