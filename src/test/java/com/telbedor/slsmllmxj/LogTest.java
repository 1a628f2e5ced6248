/*
 * Checks the event log path against the local server. A level-up log must be signed and carry role
 * and device fields. A log the server refuses must be reported to both error URLs. Once the YD
 * error URL points at a missing path, one more refused log must bring the fn_error count to
 * exactly three.
 */
package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class LogTest extends AppTestBase {

    @Test
    public void levelUpAndResumeLogsAreSignedAndCarryRoleAndDevice() throws Exception {
        levelUp(start());
        // Waits for the log whose data has the event numbered 5.
        await(() -> server.requests("log").stream().anyMatch(p -> p.get("data").contains("\"event\":\"5\"")));

        Map<String, String> p = server.requests("log").stream().filter(r -> r.get("data").contains("\"event\":\"5\"")).findFirst().get();
        assertEquals("slsmllmxj", p.get("projectid"));
        // The sign is the MD5 of the parameter under the empty key followed by the data string.
        assertEquals(SsjjFNUtility.md5(p.get("") + p.get("data")), p.get("sign"));
        assertFalse(ChannelEnv.deviceId.isEmpty());
        String[] expected = {"roleid", "10001", "rolename", "少侠", "server", "1", "level", "2",
                "gameid", "3001", "did", ChannelEnv.deviceId, "screen", ChannelEnv.screen};
        for (int i = 0; i < expected.length; i += 2) assertEquals(expected[i + 1], new JSONObject(p.get("data")).getString(expected[i]));
        // The activity event sent at start must carry the value 2.
        assertEquals("2", logs().stream().filter(j -> "activity".equals(j.optString("event"))).findFirst().get().getString("event_value"));
    }

    @Test
    public void refusedLogIsReportedToBothErrorUrlsAndRetriedOnce() throws Exception {
        MainActivity activity = start();
        // Waits for the first two startup logs before the project id is emptied, so those are sent
        // normally.
        await(() -> server.requests("log").size() >= 2);
        // An empty project id makes the server refuse the next log with code 1 and the message
        // quoted below.
        ChannelEnv.projectId = "";
        levelUp(activity);
        await(() -> server.requests("fn_error").size() == 1 && server.requests("yd_error").size() == 1);

        SsjjFNParams sent = new SsjjFNParams();
        // Rebuilds the refused request's parameters to compute the URL that the error reports must
        // quote.
        server.requests("log").stream().filter(p -> p.get("projectid").isEmpty()).findFirst().get().forEach(sent::put);
        for (String path : new String[]{"yd_error", "fn_error"}) {
            Map<String, String> p = server.requests(path).get(0);
            assertEquals("5000", p.get("tid"));
            assertFalse(p.get("projectid").isEmpty());
            JSONObject data = new JSONObject(p.get("data"));
            assertEquals(SsjjFNUtility.toUrl(SsjjFNLang.LOG_YD_URL, sent), data.getString("url"));
            assertEquals("200", data.getString("httpCode"));
            assertEquals("projectid为空", data.getString("errorReason"));
            assertEquals("{\"meta\":{\"code\":1,\"msg\":\"projectid为空\"}}", data.getString("returnMsg"));
        }

        // Pointing the YD error URL at a missing path makes that report fail.
        SsjjFNLang.LOG_URL_YD_ERROR = server.url() + "missing";
        levelUp(activity);
        await(() -> server.requests("fn_error").size() >= 3);
        // A short pause confirms that no further fn_error request arrives.
        Thread.sleep(500);
        assertEquals(3, server.requests("fn_error").size());
    }

    static void levelUp(MainActivity activity) {
        // Clicks the view on the main activity whose text is exactly this label.
        find(activity.findViewById(android.R.id.content), "升级日志").performClick();
    }
}
