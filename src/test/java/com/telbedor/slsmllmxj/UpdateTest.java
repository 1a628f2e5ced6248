package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertEquals;

import com.velretia.sdk.ClientConfig;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.XSDK;
import com.velretia.standin.StandInServer;

import org.junit.Test;

public class UpdateTest extends AppTestBase {
    static final String URL = "https://dl.example/app.apk";
    MainActivity activity;

    @Test
    public void newerVersionIsOffered() throws Exception {
        activity = start();
        Result r = check();
        assertEquals("1.0.1", r.data.getString("version"));
        assertEquals(URL, r.data.getString("url"));
    }

    @Test
    public void sameVersionBadKeyAndNoServerFail() throws Exception {
        activity = start();
        server.stop();
        server = new StandInServer(0, "demo", "demo-key", "1.0.0", URL);
        SdkConfig.gameApiUrl = server.url();
        assertEquals(XSDK.UPDATE_NO_NEW_VERSION, check().code);

        ClientConfig.clientKey = "wrong";
        assertEquals(XSDK.UPDATE_CHECK_VERSION_FAILURE, check().code);

        ClientConfig.clientKey = "demo-key";
        server.stop();
        assertEquals(XSDK.UPDATE_NET_ERROR, check().code);
    }

    Result check() throws Exception {
        Result r = new Result();
        XSDK.getInstance().checkUpdate(activity, r);
        return await(r);
    }
}
