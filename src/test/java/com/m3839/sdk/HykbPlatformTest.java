/*
 * Tests init, account, logging and report calls through HykbPlatform as a game would make them.
 * The tests use the activity, the local server and the helpers from SdkTestBase. Asynchronous
 * answers are awaited with waitFor, and pay answers are read from results as "code message"
 * strings.
 */
package com.m3839.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.pay.HykbPlatform;
import internal.sdk.core.common.tools.Logger;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Init, account, log and report jobs, called as a game calls them. */
public class HykbPlatformTest extends SdkTestBase {

    @Test
    public void initSdkAnswersAndSetsTheFlag() {
        // Releasing first makes the flag false, whatever an earlier test left behind.
        HykbPlatform.releaseSDK();
        assertFalse(HykbPlatform.isInitOk());
        List<Integer> codes = new CopyOnWriteArrayList<>();
        HykbPlatform.initSdk(activity, "game-2", 1, (code, message) -> codes.add(code));
        // No wait is needed because init answers before it returns.
        assertEquals(List.of(1000), codes);
        assertTrue(HykbPlatform.isInitOk());
    }

    @Test
    public void loginGivesTheServersUserAndSwitchAccountANewOne() throws Exception {
        List<HykbUser> users = new CopyOnWriteArrayList<>();
        HykbPlatform.login(activity, (code, message, user) -> users.add(user));
        waitFor(() -> users.size() == 1);
        assertEquals(users.get(0), HykbPlatform.getUser());
        // The assertion expects the nick to be "player" followed by the userId without its first
        // character; for example, userId "u5" must give nick "player5".
        assertEquals("player" + users.get(0).userId.substring(1), HykbPlatform.getUser().getNick());
        HykbPlatform.switchAccount(activity, (code, message, user) -> users.add(user));
        waitFor(() -> users.size() == 2);
        assertEquals(users.get(1), HykbPlatform.getUser());
        // switchAccount must produce a user with a different id, not the same user again.
        assertNotEquals(users.get(0).userId, users.get(1).userId);
    }

    @Test
    public void logoutMakesPayAnswerNotLoggedIn() throws Exception {
        login();
        HykbPlatform.logout(activity);
        pay(payInfo("Gems", "cp-1", 6));
        // After logout a pay is refused with -3 and its message, and the refusal is the only
        // result.
        assertEquals(List.of("-3 SDK未登录或者账号信息失效"), results);
    }

    @Test
    public void releaseSdkMakesPayAnswerNotInitialised() throws Exception {
        login();
        HykbPlatform.releaseSDK();
        assertNull(HykbPlatform.getUser());
        pay(payInfo("Gems", "cp-1", 6));
        // releaseSDK clears the user as well as the init flag, and a pay is then refused with -2.
        assertEquals(List.of("-2 请先进行初始化"), results);
        pause();
        // The test passes only if a pay with a null listener returns without throwing.
        HykbPlatform.pay(activity, payInfo("Gems", "cp-1", 6), null);
    }

    @Test
    public void setDebugSwitchesTheLog() {
        HykbPlatform.setDebug(false);
        Logger.debug("HykbPlatformTest", "hidden");
        HykbPlatform.setDebug(true);
        Logger.debug("HykbPlatformTest", "shown");
        HykbPlatform.setDebug(false);
        // Exactly one log line is expected: the one written while debug was on. The final
        // setDebug(false) restores the default for later tests.
        assertEquals(1, ShadowLog.getLogsForTag("HykbPlatformTest").size());
    }

    @Test
    public void reportsReachTheServerWithTheirFields() throws Exception {
        HykbPlatform.reportNotifyGoods("cp-7", "6", "Gems");
        HykbPlatform.unityCallBackReport("cp-8");
        // Both reports run on pool threads with no callback, so the test waits for the server to
        // have recorded one request on each path.
        waitFor(() -> server.received("/goods/notify").size() == 1 && server.received("/unity/callback").size() == 1);
        JSONObject goods = server.received("/goods/notify").get(0);
        JSONObject callback = server.received("/unity/callback").get(0);
        // The goods report must carry the SDK version and gameId as well as its own three fields.
        // The Unity callback must carry its cpOrderId, a fixed pay_callback text and gameId.
        assertEquals("cp-7 6 Gems game-1 1.0.2.0 cp-8 unity callback game-1", String.join(" ", goods.getString("cpOrderId"),
                goods.getString("money"), goods.getString("goodsName"), goods.getString("gameId"), goods.getString("version"),
                callback.getString("cpOrderId"), callback.getString("pay_callback"), callback.getString("gameId")));
    }
}
