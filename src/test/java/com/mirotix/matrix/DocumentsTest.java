/*
 * Tests the document preview, pick and download screens through the FlutterHost bridge. A
 * MockWebServer serves one fixed 15-byte body, and a stub content provider stands in for a
 * device's downloads. Each test drives a bridge call or starts an activity, then idles the host
 * until a result appears. It then checks the files written, the reply map and the messages sent to
 * the room. The dispatcher's downloads counter and the static Downloads.served file are state
 * shared between helpers and tests; serve() starts the server before each test and stop() shuts it
 * down after.
 */
package com.mirotix.matrix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirotix.example.FlutterHost;
import com.mirotix.matrix.modules.DocPreviewActivity;
import com.mirotix.matrix.modules.OpenDocumentActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.bridge.ViewIds;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends MatrixTestCase {

    /**
     * One server per test instance, started in serve() and shut down in stop().
     */
    private final MockWebServer web = new MockWebServer();
    /**
     * Counts full GET bodies served. HEAD requests and a one-byte probe with Range bytes=0-0 are
     * not counted, so a repeated download can be told apart from a size check.
     */
    private int downloads;

    @Before
    public void serve() throws Exception {
        // Both storage permissions are granted up front, so a permission check does not stop the
        // code under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "%PDF-1.4 report" is 15 bytes, the length later asserted for the kept file and
                // shown as "15 B".
                byte[] body = "%PDF-1.4 report".getBytes();
                // The path checks come before the HEAD check, so a HEAD to /missing/ also gets 404
                // and a HEAD to /slow/ also waits and gets a body.
                if (request.getPath().startsWith("/missing/")) {
                    return new MockResponse().setResponseCode(404);
                }
                if (request.getPath().startsWith("/slow/")) {
                    // Headers are held back 1500 ms, long enough that a second preview of the same
                    // event starts while this download is still running.
                    return new MockResponse().setBody(new Buffer().write(body)).setHeadersDelay(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                if (request.getMethod().equals("HEAD")) {
                    // A HEAD answer carries only the length, 15, with no body.
                    return new MockResponse().setHeader("Content-Length", body.length);
                }
                // A GET with no Range header, or with any Range other than the first byte, counts
                // as a download.
                if (request.getHeader("Range") == null || !request.getHeader("Range").equals("bytes=0-0")) {
                    downloads++;
                }
                return new MockResponse().setBody(new Buffer().write(body));
            }
        });
        web.start();
    }

    @After
    public void stop() throws Exception {
        web.shutdown();
    }

    /**
     * Writes the bytes into the app cache directory under the given name, replacing any earlier
     * file of that name.
     */
    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Sends previewDocument, builds the DocPreviewActivity the bridge started and takes the first
     * child of the show_doc frame as the reader. It polls up to 100 rounds of host.idle(20) until
     * a file is opened. It returns the reader either way, so callers can assert that nothing was
     * opened.
     */
    private TbsReaderView preview(Map<String, Object> arguments) {
        host.send("previewDocument", arguments);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        DocPreviewActivity activity = Robolectric.buildActivity(DocPreviewActivity.class, intent).setup().get();
        TbsReaderView reader = (TbsReaderView) ((FrameLayout) activity.findViewById(ViewIds.show_doc)).getChildAt(0);
        for (int i = 0; i < 100 && reader.getOpenedFile() == null; i++) {
            host.idle(20);
        }
        return reader;
    }

    @Test
    public void previewDownloadsOnceCopiesLocalFilesAndRefusesEscapingNames() throws Exception {
        String url = web.url("/files/report.pdf").toString();
        TbsReaderView reader = preview(args("fileURL", url, "filename", "report.pdf", "eventId", "ev1"));
        // The download is kept in the files directory under the event id plus the name's
        // extension: eventId ev1 and report.pdf give ev1.pdf.
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ev1.pdf");
        assertEquals(kept.getPath(), reader.getOpenedFile());
        assertEquals(15, kept.length());
        assertEquals(1, downloads);
        // A second preview of the same event opens the kept file again, and downloads stays at 1.
        assertEquals(kept.getPath(), preview(args("fileURL", url, "filename", "report.pdf", "eventId", "ev1")).getOpenedFile());
        assertEquals(1, downloads);

        // A plain file path rather than a URL; the reader's first child is expected to be a
        // TextView showing the text.
        File note = file("note.txt", "meeting at ten".getBytes());
        TbsReaderView local = preview(args("fileURL", note.getPath(), "filename", "note.txt", "eventId", "ev2"));
        assertTrue(((TextView) local.getChildAt(0)).getText().toString().contains("meeting at ten"));

        // A filename starting with ../ would land in the parent of the files directory; the test
        // expects no file opened and none written there.
        TbsReaderView refused = preview(args("fileURL", note.getPath(), "filename", "../escaped.txt", "eventId", "ev3"));
        assertNull(refused.getOpenedFile());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "escaped.txt").exists());
    }

    @Test
    public void aFailedOrAlreadyRunningDownloadReleasesTheScreen() throws Exception {
        // A 404 must leave no file opened, the progress dialog closed and no partial ev4.pdf
        // behind.
        TbsReaderView failed = preview(args("fileURL", web.url("/missing/report.pdf").toString(), "filename", "report.pdf", "eventId", "ev4"));
        assertNull(failed.getOpenedFile());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ev4.pdf").exists());

        String slow = web.url("/slow/report.pdf").toString();
        // Starts a first preview of ev5 without waiting, so its slow download is still running
        // when the second preview of the same event asks for it.
        host.send("previewDocument", args("fileURL", slow, "filename", "report.pdf", "eventId", "ev5"));
        Robolectric.buildActivity(DocPreviewActivity.class, shadowOf(host.activity).getNextStartedActivity()).setup();
        // The second request must not open a file and must not leave a dialog showing.
        assertNull(preview(args("fileURL", slow, "filename", "report.pdf", "eventId", "ev5")).getOpenedFile());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A document provider as a device's downloads have it: a name, a size and a stream, but no _data column. */
    public static class Downloads extends ContentProvider {
        /**
         * Static, so every provider instance Robolectric creates serves the file that provided()
         * set last.
         */
        static File served;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Always one row with only the display name and size columns, whatever URI, projection
            // or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{served.getName(), served.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The same type for every URI; the tests expect it as the mimetype of the sent file.
            return "application/pdf";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every URI opens the same file, read only.
            return ParcelFileDescriptor.open(served, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Writes the text into filesDir/provider/name, points Downloads at it and registers the
     * provider under the authority test.downloads. The URI's last segment is the name's hash.
     * Since query and openFile ignore the URI, any path under the authority serves this file.
     */
    private Uri provided(String name, String text) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "provider");
        dir.mkdirs();
        Downloads.served = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(Downloads.served)) {
            out.write(text.getBytes());
        }
        Robolectric.setupContentProvider(Downloads.class, "test.downloads");
        return Uri.parse("content://test.downloads/document/" + name.hashCode());
    }

    /**
     * Sends the bridge method for the team room with uuid u-doc, then delivers the picked URI as
     * an activity result under the request code the plugin must accept. It waits up to 100 rounds
     * of host.idle(20) for the reply. It then idles 100 more, giving room messages sent after the
     * reply time to be recorded.
     */
    private FlutterHost.Reply pick(String method, Uri uri) {
        FlutterHost.Reply reply = host.send(method, args("roomId", team, "uuid", "u-doc"));
        assertTrue(host.activityResult(16777216, Activity.RESULT_OK, new Intent().setData(uri)));
        // A result the plugin did not ask for is left to the host's other listeners.
        assertFalse(host.activityResult(7, Activity.RESULT_OK, new Intent().setData(uri)));
        for (int i = 0; i < 100 && !reply.answered; i++) {
            host.idle(20);
        }
        host.idle(100);
        return reply;
    }

    /**
     * Returns the content of the last room_message event, or null when none was sent.
     */
    private Map<?, ?> lastSent() {
        Map<?, ?> content = null;
        for (Object body : bodies("room_message")) {
            content = (Map<?, ?>) ((Map<?, ?>) body).get("content");
        }
        return content;
    }

    @Test
    public void theManifestDeclaresEachPermissionTheCodeAsksFor() throws Exception {
        // Each listed permission must appear among the manifest's requested permissions; extra
        // ones are allowed.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.VIBRATE)));
    }

    @Test
    public void openDocumentSendsThePickedFileToTheRoom() throws Exception {
        login();
        // "%PDF plan" is 9 bytes, so the reported size is 9.
        Map<?, ?> answer = (Map<?, ?>) pick("openDocument", provided("plan.pdf", "%PDF plan")).value;
        assertEquals("m.file", answer.get("type"));
        assertEquals("plan.pdf", answer.get("filename"));
        // Reply numbers arrive as doubles, so 9.0 is compared; an Integer 9 would not be equal.
        assertEquals(9.0, answer.get("size"));
        JsonObject received = receivedByBob();
        assertEquals("m.file", received.get("msgtype").getAsString());
        assertEquals("plan.pdf", received.get("filename").getAsString());
        assertEquals(9, received.getAsJsonObject("info").get("size").getAsInt());
        assertEquals("application/pdf", received.getAsJsonObject("info").get("mimetype").getAsString());
        assertEquals("u-doc", received.get("uuid").getAsString());
        assertTrue(received.get("url").getAsString().startsWith("mxc://"));

        // The picked PNG is a real 30×20 image; the empty file made by file() is overwritten with
        // its compressed bytes before picking.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        File png = file("shot.png", new byte[0]);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<?, ?> image = (Map<?, ?>) pick("openDocument", Uri.fromFile(png)).value;
        assertEquals("m.image", image.get("type"));
        assertEquals((double) png.length(), image.get("size"));
        assertEquals("m.image", lastSent().get("msgtype"));

        File mp4 = file("clip.mp4", "not really a movie".getBytes());
        // The retriever shadow is given an 8×6 frame at time 0 for this path, since the bytes are
        // not a real video. The reply must then name a thumbnail file that exists.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(mp4.getPath()), 0, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        Map<?, ?> video = (Map<?, ?>) pick("openDocument", Uri.fromFile(mp4)).value;
        assertEquals("m.video", video.get("type"));
        assertTrue(new File((String) video.get("thumbnail_path")).exists());
        assertEquals("m.video", lastSent().get("msgtype"));
    }

    @Test
    public void selectDocumentListsTheFileOrFailsWithoutAPath() throws Exception {
        login();
        // "%PDF brief" is 10 bytes, expected both as the size and as the length of the copy at
        // filepath.
        FlutterHost.Reply reply = pick("selectDocument", provided("brief.pdf", "%PDF brief"));
        List<?> info = (List<?>) ((Map<?, ?>) reply.value).get("file_info");
        Map<?, ?> entry = (Map<?, ?>) info.get(0);
        assertEquals("m.file", entry.get("type"));
        assertEquals("brief.pdf", entry.get("filename"));
        assertEquals("application/pdf", entry.get("mime_type"));
        assertEquals(10.0, entry.get("size"));
        assertEquals("pdf", entry.get("file_ext"));
        assertEquals(10, new File((String) entry.get("filepath")).length());

        // No provider is registered under this authority, so the pick yields no file and the reply
        // code must be fail.
        FlutterHost.Reply nowhere = pick("selectDocument", Uri.parse("content://nowhere/doc/1"));
        assertEquals("fail", nowhere.code);
    }

    @Test
    public void openDocumentActivityDownloadsShowsAndHandsTheFileOn() {
        // The activity is started directly here, not through the bridge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenDocumentActivity.class)
                .putExtra("fileURL", web.url("/files/spec.pdf").toString()).putExtra("filename", "spec.pdf");
        OpenDocumentActivity activity = Robolectric.buildActivity(OpenDocumentActivity.class, intent).setup().get();
        TextView size = activity.findViewById(com.mirotix.matrix.R.id.file_size);
        // The size label stays empty until the download finishes; it is polled for up to 100
        // rounds of host.idle(20).
        for (int i = 0; i < 100 && size.getText().length() == 0; i++) {
            host.idle(20);
        }
        // The 15-byte body is shown as "15 B".
        assertEquals("15 B", size.getText().toString());
        activity.findViewById(com.mirotix.matrix.R.id.open_button).performClick();
        // The open button starts a chooser. The view intent inside it must carry a content URI
        // from the app's FileProvider for files/spec.pdf and the PDF type.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.mirotix.matrix.fileprovider/files/spec.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
    }
}
