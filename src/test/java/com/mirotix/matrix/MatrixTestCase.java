/*
 * Base for the bridge tests. Before each test it resets the process-wide MatrixServices session
 * and starts a fresh local homeserver with users alice and bob, a named Team room and a second
 * room, dm, that both join. It then starts a FlutterHost pointed at that server. Subclasses use
 * the helpers to build call arguments, collect the events the host recorded and check what Bob
 * receives.
 */
package com.mirotix.matrix;

import static org.junit.Assert.*;


import com.google.gson.JsonObject;
import com.mirotix.example.FlutterHost;
import com.mirotix.matrix.services.MatrixServices;

import matrix.homeserver.LocalHomeServer;

import org.matrix.androidsdk.rest.model.Event;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public abstract class MatrixTestCase {

    static final String URL = "http://localhost:8448/";

    LocalHomeServer server;
    FlutterHost host;
    String alice;
    String bob;
    String team;
    String dm;

    /**
     * Builds a map from alternating key and value arguments. Keys must be strings, an odd count
     * throws on the missing value, and a repeated key keeps its last value.
     */
    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<?, ?> map(FlutterHost.Reply reply) {
        return (Map<?, ?>) reply.value;
    }

    /**
     * Bodies of the recorded events named com.mirotix.mxp.event. plus the given suffix, in the
     * order they were recorded.
     */
    List<Object> bodies(String event) {
        List<Object> list = new java.util.ArrayList<>();
        for (Map<String, Object> e : host.events) {
            if (e.get("event").equals("com.mirotix.mxp.event." + event)) {
                list.add(e.get("body"));
            }
        }
        return list;
    }

    @Before
    public void setUp() {
        // MatrixServices lives as long as the process; each test starts it afresh, as a new process would.
        if (MatrixServices.getInstance().getSession().getContext() != null) {
            MatrixServices.getInstance().getSession().setup(RuntimeEnvironment.getApplication(), false);
            MatrixServices.getInstance().getSession().hasStoredSession(RuntimeEnvironment.getApplication());
        }
        // Servers from earlier tests are stopped so that URL gets a new, empty server.
        LocalHomeServer.shutdownAll();
        server = LocalHomeServer.at(URL);
        alice = server.register("alice", "secret", "Alice");
        bob = server.register("bob", "hunter2", "Bob");
        team = server.createRoom(alice, "Team", false);
        server.join(team, bob);
        // dm is the room the tests treat as direct.
        dm = server.createRoom(alice, null, true);
        server.join(dm, bob);
        host = FlutterHost.start(URL);
    }

    /** The content of the last message that Bob's own client receives, as the other member sees it. */
    JsonObject receivedByBob() {
        JsonObject content = null;
        // Logs Bob in afresh and keeps the last message event among those connect returns; null if
        // there is none.
        for (Event event : server.connect(server.login("bob", "hunter2").accessToken, event -> { })) {
            if (Event.EVENT_TYPE_MESSAGE.equals(event.getType())) {
                content = event.getContentAsJsonObject();
            }
        }
        return content;
    }

    void login() {
        // initSession runs first, then login with Alice's credentials, which must succeed.
        host.call("initSession", args());
        assertTrue(host.call("login", args("username", "alice", "password", "secret")).success);
    }

}
