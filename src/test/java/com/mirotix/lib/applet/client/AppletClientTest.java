/*
 * Drives the applet client end to end under Robolectric. A MockWebServer plays the widget API, and
 * a local home server registers a user. A Flutter host then logs in and calls
 * navigateToMiniProgram as the app would. The dispatcher records every request path so tests can
 * check which endpoints were hit, and the shared version field lets a test change what the data
 * endpoint reports between opens. Tests then read the started intents, the dist folder of
 * downloaded zips and the serialized cache file to see whether an applet was fetched, downloaded,
 * cached, refreshed or launched directly.
 */
package com.mirotix.lib.applet.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.mirotix.example.FlutterHost;
import com.mirotix.kit.model.Applet;
import com.mirotix.lib.applet.main.FinAppActivity;
import com.mirotix.lib.applet.main.FinAppSplashActivity;
import com.mirotix.matrix.services.MatrixServices;

import matrix.homeserver.LocalHomeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class AppletClientTest {

    /**
     * Serves the widget API on a random local port; its URL is also the base URL of the home
     * server and the host, so the expected user id carries its host and port.
     */
    private final MockWebServer web = new MockWebServer();
    /**
     * Full request paths, query included, in arrival order; tests assert that each carries jwt=J1.
     */
    private final List<String> requests = new ArrayList<>();
    private Application app;
    private FlutterHost host;
    /**
     * Version reported by the data endpoint; it also forms the download path segment, so "1.0"
     * gives url "v1.0".
     */
    private String version = "1.0";

    /**
     * Builds an in-memory zip from alternating name and content arguments, so zip("a", "x", "b",
     * "y") yields two entries; an odd count throws ArrayIndexOutOfBoundsException on the last
     * name. AppletHarness reuses it for its package.
     */
    public static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        // The try-with-resources closes the zip stream first, which writes the central directory
        // before the bytes are taken.
        return bytes.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                // encodedPath drops the query, so the jwt parameter does not affect routing, while
                // getPath recorded above keeps it.
                String path = request.getRequestUrl().encodedPath();
                try {
                    if (path.equals("/api/widget/client/widgets/demo")) {
                        return new MockResponse().setBody("{\"id\":\"demo\",\"name\":\"Demo\",\"version\":\"0\",\"osType\":[\"android\"],\"timeLastUsed\":0,\"numberUsed\":0}");
                    } else if (path.equals("/api/widget/data/demo")) {
                        // With version "2.0" this answers {"version":"2.0","url":"v2.0"}, and the
                        // client then asks for /api/widget/client/versions/v2.0/resource.
                        return new MockResponse().setBody("{\"version\":\"" + version + "\",\"url\":\"v" + version + "\"}");
                    } else if (path.startsWith("/api/widget/client/versions/")) {
                        byte[] bytes = zip("service.html", "<html></html>");
                        return request.getMethod().equals("HEAD")
                                ? new MockResponse().setHeader("Content-Length", bytes.length)
                                : new MockResponse().setBody(new Buffer().write(bytes));
                    }
                } catch (Exception e) {
                    // zip declares Exception, so a failure while building the package becomes a
                    // 500.
                    return new MockResponse().setResponseCode(500);
                }
                // Any other id, such as "ghost", gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        web.start();
        String url = web.url("/").toString();
        // When an earlier test left the Matrix session with a context, it is set up again against
        // this test's application.
        if (MatrixServices.getInstance().getSession().getContext() != null) {
            MatrixServices.getInstance().getSession().setup(app, false);
        }
        // Stops the home servers of earlier tests, so alice is registered only on the server at
        // this test's URL.
        LocalHomeServer.shutdownAll();
        LocalHomeServer.at(url).register("alice", "secret", "Alice");
        // The session is initialised before login, and login uses the credentials registered just
        // above.
        host = FlutterHost.start(url);
        host.call("initSession", new HashMap<>());
        Map<String, Object> login = new HashMap<>();
        login.put("username", "alice");
        login.put("password", "secret");
        host.call("login", login);
        // Fixes the JWT, so the recorded requests end with jwt=J1.
        FinAppClient.INSTANCE.getSession().setJwt("J1");
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    /**
     * Opens through the Flutter channel with path "pages/a?x=1", which the client splits into path
     * "pages/a" and query "x=1".
     */
    private void open(String appId) {
        Map<String, Object> args = new HashMap<>();
        args.put("appId", appId);
        args.put("path", "pages/a?x=1");
        host.call("navigateToMiniProgram", args);
    }

    /**
     * getNextStartedActivity removes each intent it returns, so intents are kept here; tests clear
     * the list to see only later starts.
     */
    private final List<Intent> started = new ArrayList<>();

    /** The last activity of the type started so far. */
    private Intent startedActivity(Class<?> type) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        Intent found = null;
        for (Intent intent : started) {
            // The last matching intent wins, so a second open of the same activity type replaces
            // the first.
            if (type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    private File distDir() {
        return new File(FinAppClient.INSTANCE.getSession().distPath);
    }

    /**
     * Polls up to 100 times, idling the host 30 ms each time, so it waits about 3 s before
     * returning null.
     */
    private Intent waitForActivity(Class<?> type) {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            host.idle(30);
            intent = startedActivity(type);
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private List<Applet> cache() throws Exception {
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(
                FinAppClient.INSTANCE.getSession().distPath.replace("dist", "cache") + "/db"))) {
            return (List<Applet>) in.readObject();
        }
    }

    @Test
    public void anAppletNotCachedIsFetchedDownloadedCachedAndLaunchedToTheLicenceCheck() throws Exception {
        // The splash starts at once; FinAppActivity starts only after the fetch and download
        // finish.
        open("demo");
        assertNotNull(startedActivity(FinAppSplashActivity.class));
        Intent launch = waitForActivity(FinAppActivity.class);
        assertTrue(requests.contains("/api/widget/client/widgets/demo?jwt=J1"));
        assertTrue(requests.contains("/api/widget/data/demo?jwt=J1"));
        assertTrue(requests.contains("/api/widget/client/versions/v1.0/resource?jwt=J1"));
        assertTrue(new File(distDir(), "demo-1.0.zip").exists());
        assertEquals("1.0", cache().get(0).getVersion());
        // A fresh download launches with OPEN_NEW_VERSION_FIN_APP set to true.
        assertTrue(launch.getBooleanExtra(FinAppActivity.OPEN_NEW_VERSION_FIN_APP, false));
        AppInfo info = new Gson().fromJson(launch.getStringExtra(FinAppActivity.APP_INFO), AppInfo.class);
        assertEquals("demo", info.getAppId());
        assertEquals("pages/a", info.getLaunchInfo().path);
        assertEquals("x=1", info.getLaunchInfo().query);
        // The user id is the Matrix id of alice on the mock server's host and port.
        assertEquals("@alice:" + web.getHostName() + ":" + web.getPort(), info.getUserId());

        // Creating the activity runs its licence check, which shows this toast and finishes the
        // activity.
        FinAppActivity activity = Robolectric.buildActivity(FinAppActivity.class, launch).create().get();
        assertEquals("appkey校验失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCachedAppletStartsAtOnceAndRefreshesInTheBackground() throws Exception {
        open("demo");
        waitForActivity(FinAppActivity.class);
        // The server now reports 2.0; clearing both lists leaves only what the second open does.
        version = "2.0";
        requests.clear();
        started.clear();
        open("demo");
        // A cached applet skips the splash and launches with the flag false; the default of true
        // makes a missing extra fail.
        assertNull(startedActivity(FinAppSplashActivity.class));
        assertFalse(startedActivity(FinAppActivity.class).getBooleanExtra(FinAppActivity.OPEN_NEW_VERSION_FIN_APP, true));
        // Waits up to about 3 s for the background download of 2.0, then 300 ms more so the cache
        // write can finish.
        for (int i = 0; i < 100 && !new File(distDir(), "demo-2.0.zip").exists(); i++) {
            host.idle(30);
        }
        host.idle(300);
        assertEquals("2.0", cache().get(0).getVersion());
        started.clear();
        // The third open launches 2.0 as a new version, and the 1.0 package has been removed.
        open("demo");
        Intent launch = waitForActivity(FinAppActivity.class);
        assertFalse(new File(distDir(), "demo-1.0.zip").exists());
        assertTrue(launch.getBooleanExtra(FinAppActivity.OPEN_NEW_VERSION_FIN_APP, false));
    }

    @Test
    public void anUnknownAppletToastsAndStartsNothing() {
        // The widgets endpoint answers 404 for this id, so the fetch fails with a toast.
        open("ghost");
        host.idle(300);
        assertEquals("小程序信息获取失败", ShadowToast.getTextOfLatestToast());
        assertNull(startedActivity(FinAppActivity.class));
    }

    @Test
    public void withoutASessionTheAppletStartsDirectly() throws Exception {
        // Nulls the private session field by reflection; the finally block restores it so the next
        // tests keep their manager.
        java.lang.reflect.Field session = FinAppClient.class.getDeclaredField("session");
        session.setAccessible(true);
        Object manager = session.get(FinAppClient.INSTANCE);
        session.set(FinAppClient.INSTANCE, null);
        try {
            open("demo");
            Intent launch = startedActivity(FinAppActivity.class);
            // Without a session the title is the appId and no HTTP request is made.
            assertEquals("demo", new Gson().fromJson(launch.getStringExtra(FinAppActivity.APP_INFO), AppInfo.class).getTitle());
            assertTrue(requests.isEmpty());
            // Without a path the applet opens its home page.
            Map<String, Object> args = new HashMap<>();
            args.put("appId", "demo");
            host.call("navigateToMiniProgram", args);
            launch = startedActivity(FinAppActivity.class);
            assertEquals("", new Gson().fromJson(launch.getStringExtra(FinAppActivity.APP_INFO), AppInfo.class).getLaunchInfo().path);
        } finally {
            session.set(FinAppClient.INSTANCE, manager);
        }
    }

    @Test
    public void theCacheOfOneSessionIsReadByTheNextAndAWrongOneIsCleared() throws Exception {
        // Records demo 1.0 in the first session's cache and creates an empty file under the
        // package name the client looks for.
        AppletManager first = FinAppClient.INSTANCE.getSession();
        Applet applet = new Gson().fromJson("{\"id\":\"demo\",\"version\":\"1.0\"}", Applet.class);
        first.updateApplet(applet);
        new File(distDir(), "demo-1.0.zip").createNewFile();

        // A second manager loading the same user's cache opens demo with no splash, which shows it
        // read the first one's entry.
        AppletManager next = new AppletManager(null);
        next.loadApplets(app, "@alice:" + web.getHostName() + ":" + web.getPort());
        next.openApplet(app, "demo", null);
        assertNull(startedActivity(FinAppSplashActivity.class));

        // Overwrites db with a list holding a String; loading it again must clear the cache,
        // leaving an empty list.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(next.distPath.replace("dist", "cache") + "/db"))) {
            List<String> wrong = new ArrayList<>();
            wrong.add("not an applet");
            out.writeObject(wrong);
        }
        next.loadApplets(app, "@alice:" + web.getHostName() + ":" + web.getPort());
        assertTrue(cache().isEmpty());
    }
}
