/*
 * Tests the applet installer against zips written into the cache directory. The cases are:
 * installing from a path, or from a bundled asset when the path is empty; keeping an extracted
 * applet unless force is set; and refusing a package without service.html, one with an entry
 * outside the destination, or a missing file. install turns the asynchronous callback into a
 * return value.
 */
package app.applet.install;

import static org.junit.Assert.*;

import android.app.Application;

import com.mirotix.lib.applet.client.AppletClientTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.statusbar.AppletStorage;

@RunWith(RobolectricTestRunner.class)
public class AppletInstallerTest {

    /**
     * Polls up to 200 times, sleeping 10 ms and draining the main looper each time, so about two
     * seconds; null means the callback never came.
     */
    private Boolean install(String appId, String packagePath, boolean force) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Boolean[] result = {null};
        AppletInstaller.install(app, appId, packagePath, force, success -> result[0] = success);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }

    private static String write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getPath();
    }

    @Test
    public void unzipsFromThePathOrTheBundledAssetAndSkipsWhatIsExtracted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = write(new File(app.getCacheDir(), "demo.zip"), AppletClientTest.zip("service.html", "v1", "pages/a.html", "a"));
        assertTrue(install("demo", pkg, false));
        File dir = AppletStorage.getAppletDir(app, "demo");
        assertTrue(new File(dir, "pages/a.html").exists());

        // The zip is rewritten with v2. Without force the install still reports success; only the
        // forced install replaces service.html, which then reads v2.
        write(new File(pkg), AppletClientTest.zip("service.html", "v2"));
        assertTrue(install("demo", pkg, false));
        assertEquals(2, new File(dir, "service.html").length());
        assertTrue(install("demo", pkg, true));
        assertEquals("v2", new String(java.nio.file.Files.readAllBytes(new File(dir, "service.html").toPath())));

        // An empty path takes the package from the bundled asset, whose files include
        // app-config.json.
        assertTrue(install("bundled", "", false));
        assertTrue(new File(AppletStorage.getAppletDir(app, "bundled"), "app-config.json").exists());
    }

    @Test
    public void failsWithoutServiceHtmlOrWithAnEntryThatLeavesTheDestination() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(install("plain", write(new File(app.getCacheDir(), "plain.zip"), AppletClientTest.zip("index.html", "x")), false));
        assertFalse(install("evil", write(new File(app.getCacheDir(), "evil.zip"),
                AppletClientTest.zip("service.html", "x", "../../escaped.txt", "x")), false));
        // ../../ from the applet directory would land two parents up, so the file must not exist
        // there.
        assertFalse(new File(AppletStorage.getAppletDir(app, "evil").getParentFile().getParentFile(), "escaped.txt").exists());
        assertFalse(install("missing", new File(app.getCacheDir(), "none.zip").getPath(), false));
    }
}
