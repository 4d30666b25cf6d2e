/*
 * Drives the Matrix session methods through the host's call channel, one method name and argument
 * map per call, against the test server from the base case. It checks both the replies and what
 * bodies() later returns. Several tests first log in and clear host.events, so later checks only
 * see what the step under test sends. The tests cover password and token login, restarting a
 * stored session, session info and app config, user lookup, cleanup on logout, and typing,
 * presence and notification events.
 */
package com.mirotix.matrix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.mirotix.example.FlutterHost;
import com.mirotix.matrix.services.EventStreamService;
import com.mirotix.matrix.services.MatrixServices;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.room.util.ConnectionConfigStore;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends MatrixTestCase {

    @Test
    public void loginStartsTheSessionAndAWrongPasswordFails() {
        // A fresh install has no stored session.
        assertEquals("fail", host.call("initSession", args()).code);
        // A wrong password must answer with code "fail", carry the server's errcode M_FORBIDDEN in
        // its map, and leave isLogin false.
        FlutterHost.Reply wrong = host.call("login", args("username", "alice", "password", "nope"));
        assertEquals("fail", wrong.code);
        assertEquals("M_FORBIDDEN", map(wrong).get("errcode"));
        assertEquals(false, map(host.call("isLogin", args())).get("isLogin"));

        FlutterHost.Reply ok = host.call("login", args("username", "alice", "password", "secret"));
        assertEquals(alice, map(ok).get("userId"));
        assertEquals(true, map(host.call("isLogin", args())).get("isLogin"));
        assertEquals(alice, map(host.call("currentUserId", args())).get("currentUserId"));
        assertEquals(map(ok).get("accessToken"), map(host.call("getSession", args())).get("accessToken"));
        // A single successful login must give exactly one sync_complete body and two room_info
        // bodies.
        assertEquals(1, bodies("sync_complete").size());
        assertEquals(2, bodies("room_info").size());
        // Login also stores exactly one connection config, which the restart test relies on and
        // logout must clear.
        assertEquals(1, new ConnectionConfigStore(RuntimeEnvironment.getApplication()).loadConfigs().size());
    }

    @Test
    public void loginWithTokenUsesTheGivenCredentials() {
        host.call("initSession", args());
        // The token is taken from the server directly, so the host never sees bob's password, yet
        // loginWithToken must still start a session and sync once.
        Credentials credentials = server.login("bob", "hunter2");
        FlutterHost.Reply reply = host.call("loginWithToken", args("home_server", "localhost", "user_id", bob,
                "access_token", credentials.accessToken, "device_id", "D1", "jwt", "jwt-bob"));
        assertTrue(reply.success);
        assertEquals(bob, map(host.call("currentUserId", args())).get("currentUserId"));
        // The jwt argument must reach the credentials of the live session, not just the reply.
        assertEquals("jwt-bob", MatrixServices.getInstance().getSession().getSession().getCredentials().jwt);
        assertEquals(1, bodies("sync_complete").size());
    }

    @Test
    public void initSessionStartsTheStoredSessionOrAnswersAtOnce() {
        login();
        host.events.clear();
        // With a session already running, initSession must succeed without sending anything, so
        // the cleared event list stays empty.
        assertTrue(host.call("initSession", args()).success);
        assertTrue(host.events.isEmpty());

        // A new start of the app: no session in memory, the config stored.
        MatrixServices.getInstance().getSession().setup(RuntimeEnvironment.getApplication(), false);
        // initSession must restore alice from the config stored at login and run one more sync.
        assertTrue(host.call("initSession", args()).success);
        assertEquals(alice, map(host.call("currentUserId", args())).get("currentUserId"));
        assertEquals(1, bodies("sync_complete").size());
    }

    @Test
    public void sessionInfoNeedsEveryKeyAndFeedsTheAppConfig() {
        // Without access_token, org_id, home_server and mobile the call fails; the second call
        // passes all seven keys.
        FlutterHost.Reply missing = host.call("setSessionInfo", args("jwt", "j", "user_id", alice, "tenant_id", "t"));
        assertEquals("fail", missing.code);
        assertTrue(host.call("setSessionInfo", args("jwt", "j", "user_id", alice, "tenant_id", "t",
                "access_token", "a", "org_id", "o", "home_server", "hs", "mobile", "138")).success);
        Map<?, ?> config = map(host.call("getAppConfig", args()));
        assertEquals("o", config.get("org_id"));
        assertEquals("138", config.get("mobile"));
        // getAppConfig exposes org_id and mobile but not jwt, which only getSessionInfo returns.
        assertNull(config.get("jwt"));
        assertEquals("j", map(host.call("getSessionInfo", args())).get("jwt"));
    }

    @Test
    public void userInfoOfAKnownAndAnUnknownUser() {
        login();
        Map<?, ?> known = map(host.call("getUserInfo", args("userId", bob)));
        assertEquals("Bob", known.get("displayName"));
        assertEquals(bob, known.get("userId"));
        // An unknown id gives empty strings for both userId and displayName rather than echoing
        // the id that was asked for.
        Map<?, ?> unknown = map(host.call("getUserInfo", args("userId", "@nobody:localhost")));
        assertEquals("", unknown.get("userId"));
        assertEquals("", unknown.get("displayName"));
    }

    @Test
    public void logoutClearsConfigsAndPreferencesAndStopsTheStream() {
        login();
        // A preference unrelated to the session is written first, so its absence after logout
        // shows that the default shared preferences are cleared as a whole.
        PreferenceManager.getDefaultSharedPreferences(host.activity).edit().putString("k", "v").apply();
        assertTrue(host.call("logout", args()).success);
        assertEquals(false, map(host.call("isLogin", args())).get("isLogin"));
        assertTrue(new ConnectionConfigStore(host.activity).loadConfigs().isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host.activity).contains("k"));
        Intent stop = null;
        // Drains every service start that Robolectric recorded and keeps the last one aimed at
        // EventStreamService, so an earlier start of that service does not count.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (EventStreamService.class.getName().equals(started.getComponent().getClassName())) {
                stop = started;
            }
        }
        // The STOP ordinal must sit under this extra key; a missing extra yields -1 and fails the
        // check.
        assertEquals(EventStreamService.StreamAction.STOP.ordinal(), stop.getIntExtra("EVENT_STREAM_SERVICE_STREAM_ACTION", -1));
    }

    @Test
    public void typingPresenceAndNotificationEvents() {
        login();
        host.events.clear();
        // Each typing change is followed by a 50 ms idle of the host before the next change, and
        // the indices checked below assume one typing_message per step in this order.
        server.setTyping(bob, dm, true);
        host.idle(50);
        server.setTyping(bob, team, true);
        host.idle(50);
        server.setTyping(alice, team, true);
        host.idle(50);
        String carol = server.register("carol", "pw", "Carol");
        server.join(team, carol);
        server.setTyping(carol, team, true);
        host.idle(50);
        server.setTyping(bob, team, false);
        server.setTyping(carol, team, false);
        host.idle(50);
        List<Object> typing = bodies("typing_message");
        // Traced: bob in the dm gives the generic "the other side is typing" text; bob in team
        // names him; alice typing in team leaves index 2 still naming only Bob; carol joining
        // gives "Bob & Carol"; once both stop, the last message is empty.
        assertEquals("对方正在输入...", ((Map<?, ?>) typing.get(0)).get("message"));
        assertEquals("Bob正在输入...", ((Map<?, ?>) typing.get(1)).get("message"));
        assertEquals("Bob正在输入...", ((Map<?, ?>) typing.get(2)).get("message"));
        assertEquals("Bob & Carol 正在输入...", ((Map<?, ?>) typing.get(3)).get("message"));
        assertEquals("", ((Map<?, ?>) typing.get(typing.size() - 1)).get("message"));

        // Presence arrives as a global_message body whose content map holds the presence string;
        // by now at least one sync_notification must also have been sent.
        server.setPresence(bob, "online");
        host.idle(50);
        Map<?, ?> presence = (Map<?, ?>) bodies("global_message").get(0);
        assertEquals(bob, presence.get("sender"));
        assertEquals("online", ((Map<?, ?>) presence.get("content")).get("presence"));
        assertFalse(bodies("sync_notification").isEmpty());
    }
}
