/*
 * Tests small helpers on a Robolectric activity: status bar color and system UI flags, color
 * parsing, file sizes, view capture, URL query parameters, density scaling, file icons and text
 * width. Each test feeds fixed inputs and asserts exact outputs, with worked numbers.
 */
package app.statusbar;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.mirotix.matrix.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.room.util.FileIcons;
import app.room.util.TextWidthKt;
import app.util.dimen.ContextDimensionsKt;
import app.util.dimen.ViewDimensionsKt;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The activity is built and taken through setup so that its window and decor view exist for
     * the status bar calls.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void statusBarColorPicksIconShadeAndBlendsAlpha() {
        // A white bar sets the light status bar flag.
        StatusBarUtil.setStatusBarColor(activity, Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());

        // An alpha of 51 scales each channel by 1 - 51/255 = 0.8, so 200,100,50 becomes 160,80,40;
        // the light flag is cleared, leaving LAYOUT_STABLE.
        StatusBarUtil.applyStatusBarColor(activity, Color.rgb(200, 100, 50), 51);
        assertEquals(Color.rgb(160, 80, 40), activity.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());

        StatusBarUtil.setLowProfile(activity);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
        StatusBarUtil.resetSystemUi(activity);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
    }

    @Test
    public void colorsParseShorthandAndFallBack() {
        // #f0a doubles each digit into ff00aa with full alpha. An unparsable value returns the
        // given fallback, and without a fallback an empty string gives 0.
        assertEquals(0xffff00aa, ColorUtils.parseColor("#f0a"));
        assertEquals(0xff123456, ColorUtils.parseColor("#123456"));
        assertEquals(7, ColorUtils.parseColor("blue-ish", 7));
        assertEquals(7, ColorUtils.parseColor("#xyz", 7));
        assertEquals(0, ColorUtils.parseColor(""));
    }

    @Test
    public void fileSizesSumDirectoriesInTheGivenUnit() throws Exception {
        File dir = new File(activity.getCacheDir(), "sizes");
        new File(dir, "sub").mkdirs();
        write(new File(dir, "a.bin"), 2048);
        write(new File(dir, "sub/b.bin"), 1024);
        // Unit 2 divides by 1024 and unit 1 keeps bytes: 2048 + 1024 = 3072 bytes, which is 3.0 in
        // unit 2. Files in subdirectories are counted.
        assertEquals(3.0, FileSizeUtils.getFileSize(dir.getPath(), 2), 0.001);
        assertEquals(3072.0, FileSizeUtils.getFileSize(dir.getPath(), 1), 0.001);
        assertEquals(1.5, FileSizeUtils.formatSize(1536, 2), 0.001);
        // The German locale writes a decimal comma, yet formatSize must still return 1.5, so its
        // result cannot depend on the default locale.
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            assertEquals(1.5, FileSizeUtils.formatSize(1536, 2), 0.001);
        } finally {
            java.util.Locale.setDefault(locale);
        }

        // A missing path sizes as 0 and is not created.
        File missing = new File(dir, "missing.bin");
        assertEquals(0.0, FileSizeUtils.getFileSize(missing.getPath(), 2), 0.001);
        assertFalse(missing.exists());
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void bitmapsCaptureAMeasuredWebViewAndReportAspect() {
        // The view is measured and laid out at 40x20 so the capture has a size; both capture modes
        // must give a valid bitmap with aspect 40/20 = 2.
        WebView webView = new WebView(activity);
        webView.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        webView.layout(0, 0, 40, 20);
        for (boolean usePicture : new boolean[]{false, true}) {
            Bitmap bitmap = BitmapUtils.captureView(webView, usePicture);
            assertTrue(BitmapUtils.isValid(bitmap));
            assertEquals(2f, BitmapUtils.getAspectRatio(bitmap), 0.001f);
        }
        // A null bitmap gives an aspect of 0, and a null path decodes to null.
        assertEquals(0f, BitmapUtils.getAspectRatio(null), 0f);
        assertNull(BitmapUtils.decodeFile(null, null));
    }

    @Test
    public void urlParamsJoinParseAndRemove() {
        Map<String, Object> params = new LinkedHashMap<>();
        // An empty map gives an empty string with no ?; otherwise entries are joined in map order.
        assertEquals("", UrlParamsKt.toRequestParams(params));
        params.put("a", 1);
        params.put("b", "x");
        assertEquals("?a=1&b=x", UrlParamsKt.toRequestParams(params));

        // Of a=1, flag, c=a=b and a=2 only the key a is kept, and the later a=2 replaces a=1.
        Map<String, String> parsed = UrlParamsKt.parseQueryParams("h?a=1&flag&c=a=b&a=2");
        assertEquals(1, parsed.size());
        assertEquals("2", parsed.get("a"));

        // Removing the only parameter also drops the ?, and a URL without a query comes back
        // unchanged.
        assertEquals("h?b=2", UrlParamsKt.removeQueryParams("h?a=1&b=2", Arrays.asList("a")));
        assertEquals("h", UrlParamsKt.removeQueryParams("h?a=1", Arrays.asList("a")));
        assertEquals("plain", UrlParamsKt.removeQueryParams("plain", Arrays.asList("a")));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dimensionsScaleByDensity() {
        View view = new View(activity);
        assertEquals(20f, ContextDimensionsKt.dip(activity, 10f), 0.001f);
        assertEquals(20f, ViewDimensionsKt.dip(view, 10f), 0.001f);
        assertEquals(10f * activity.getResources().getDisplayMetrics().scaledDensity,
                ViewDimensionsKt.sp(view, 10f), 0.001f);
    }

    @Test
    public void fileIconsAndTextWidth() {
        // The extension lookup ignores case, maps 7z to the zip icon and null to the unknown icon.
        // contentLength counts each of the two Chinese characters as 2 and the letter as 1, so 2*2
        // + 1 = 5.
        assertEquals(R.drawable.sdk_file_pdf, FileIcons.Companion.iconForExtension("PDF"));
        assertEquals(R.drawable.sdk_file_zip, FileIcons.Companion.iconForExtension("7z"));
        assertEquals(R.drawable.sdk_file_unknown, FileIcons.Companion.iconForExtension(null));
        assertEquals(5, TextWidthKt.contentLength("中文a"));
        assertEquals(0, TextWidthKt.contentLength(""));
    }
}
