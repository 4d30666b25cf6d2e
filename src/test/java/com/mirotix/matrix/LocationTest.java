/*
 * Tests the location picker, place search and location preview screens with a faked last known GPS
 * fix and the map library's search results. Picker tests start from the openLocation bridge call
 * and read the list rows after forcing a layout. They relay the picker's result back through
 * host.activityResult to check the reply and the m.location message sent to the team room. The
 * search screen is built directly, the preview screen from the started intent, and the preview
 * test reads private marker fields by reflection.
 */
package com.mirotix.matrix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.PoiItem;
import com.mirotix.example.FlutterHost;
import com.mirotix.matrix.modules.LocationActivity;
import com.mirotix.matrix.modules.LocationPreviewActivity;
import com.mirotix.matrix.modules.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.bridge.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends MatrixTestCase {

    /**
     * Sets the GPS provider's last known location on the shadow LocationManager; tests that skip
     * this run with no fix.
     */
    private void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out, so it is laid out at
     * 800×4000 first. The titles come from each bound child's tv_title, in row order. Rows past
     * 4000 pixels would not be counted.
     */
    private static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(ViewIds.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the first item of PoiData.all() with exactly this title, or null when none matches.
     */
    private static PoiItem poi(String title) {
        for (PoiItem item : com.amap.api.services.core.PoiData.all()) {
            if (item.getTitle().equals(title)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Fails unless the next started activity is of the given class, then builds and sets it up
     * with that intent.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void openLocationPicksAPlaceAndSendsItToTheRoom() {
        login();
        // With this fix, the nearby list is expected to show the same title in its first two rows
        // and another place third.
        fix(31.2401, 121.4905);
        FlutterHost.Reply reply = host.send("openLocation", args("roomId", team, "uuid", "u-loc"));
        LocationActivity picker = started(LocationActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView list = picker.findViewById(ViewIds.recyclerview);
        List<String> titles = titles(list);
        assertEquals("外滩观景台", titles.get(0));
        assertEquals("外滩观景台", titles.get(1));
        assertEquals("东方明珠广播电视塔", titles.get(2));

        // Picking the third row moves the map camera to that place, at latitude 31.2397 rather
        // than the fix's 31.2401.
        list.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(31.2397, ((MapView) picker.findViewById(ViewIds.map)).getMap().getCameraPosition().target.latitude, 0.0001);

        // Search is started for a result; the PoiItem it returns is expected to become the list's
        // first row.
        picker.findViewById(ViewIds.iv_search).performClick();
        Intent search = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(picker).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("searchInfo", poi("上海博物馆")));
        ShadowLooper.idleMainLooper();
        assertEquals("上海博物馆", titles(list).get(0));

        // Send finishes the picker. Its result is handed to the host under request code
        // 0x01000001, as the bridge would receive it.
        picker.findViewById(ViewIds.bt_send).performClick();
        host.idle(100);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        host.activityResult(0x01000001, Activity.RESULT_OK, result);
        host.idle(50);
        Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) reply.value).get("info");
        // The reply carries a fixed body text and the chosen place's name. The message content
        // carries the uuid and the searched place's latitude and address.
        assertEquals("[位置消息]", ((Map<?, ?>) reply.value).get("body"));
        assertEquals("上海博物馆", info.get("name"));

        // Keeps the content of the last room_message event.
        Map<?, ?> content = null;
        for (Object body : bodies("room_message")) {
            content = (Map<?, ?>) ((Map<?, ?>) body).get("content");
        }
        assertEquals("m.location", content.get("msgtype"));
        assertEquals("u-loc", content.get("uuid"));
        assertEquals(31.2283, (Double) ((Map<?, ?>) content.get("info")).get("latitude"), 0.0001);
        assertEquals("人民大道201号", ((Map<?, ?>) content.get("info")).get("address"));
    }

    @Test
    public void withoutAFixTheListStaysEmptyAndSendDoesNothing() {
        login();
        host.send("openLocation", args("roomId", team, "uuid", "u-none"));
        LocationActivity picker = started(LocationActivity.class);
        ShadowLooper.idleMainLooper();
        // No fix gives no rows, and send with nothing selected leaves the picker open.
        assertTrue(titles(picker.findViewById(ViewIds.recyclerview)).isEmpty());
        picker.findViewById(ViewIds.bt_send).performClick();
        assertFalse(picker.isFinishing());

        // A searched place can still be picked.
        picker.findViewById(ViewIds.iv_search).performClick();
        Intent search = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("searchInfo", poi("上海博物馆")));
        ShadowLooper.idleMainLooper();
        assertEquals("上海博物馆", titles(picker.findViewById(ViewIds.recyclerview)).get(0));
    }

    @Test
    public void searchHighlightsTheMatchPreselectsTheFirstRowAndReturnsThePlace() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(ViewIds.et_search);
        RecyclerView list = search.findViewById(ViewIds.recyclerview);
        // The query is applied once the main looper idles; the titles() call after it only forces
        // layout.
        input.setText("火车站");
        ShadowLooper.idleMainLooper();
        titles(list);
        // Three rows are expected. The first title's ForegroundColorSpan must cover exactly the
        // query text, and that row's checkbox must start checked.
        assertEquals(3, list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(ViewIds.tv_title);
        Spanned spanned = (Spanned) title.getText();
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("火车站", spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(ViewIds.checkBox)).isChecked());

        // A query with no matches empties the list.
        input.setText("不存在的地方");
        ShadowLooper.idleMainLooper();
        assertTrue(titles(list).isEmpty());
        input.setText("颐和");
        ShadowLooper.idleMainLooper();
        titles(list);
        // Clearing the text empties the list at once, without idling the looper.
        input.setText("");
        assertTrue(titles(list).isEmpty());
        input.setText("颐和");
        ShadowLooper.idleMainLooper();
        titles(list);
        // Clicking a row finishes the search screen with the place as the searchInfo extra.
        list.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        PoiItem picked = shadowOf(search).getResultIntent().getParcelableExtra("searchInfo");
        assertEquals("颐和园", picked.getTitle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewShowsThePlaceTheDeviceAndNavigates() throws Exception {
        login();
        // The device fix and the previewed place differ, so each marker can be told apart by its
        // coordinates.
        fix(31.2355, 121.4801);
        // The coordinates are passed as strings.
        host.send("previewLocation", args("name", "人民广场", "address", "人民大道", "latitude", "31.2317", "longitude", "121.4726"));
        LocationPreviewActivity preview = started(LocationPreviewActivity.class);
        assertEquals("人民广场", ((TextView) preview.findViewById(ViewIds.textName)).getText().toString());
        assertEquals("人民大道", ((TextView) preview.findViewById(ViewIds.textAddress)).getText().toString());
        // startMarker already sits at the previewed place before the looper idles; locationMarker
        // is checked at the device fix only after idling.
        java.lang.reflect.Field start = LocationPreviewActivity.class.getDeclaredField("startMarker");
        start.setAccessible(true);
        assertEquals(121.4726, ((com.amap.api.maps2d.model.Marker) start.get(preview)).getPosition().longitude, 0.0001);
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field device = LocationPreviewActivity.class.getDeclaredField("locationMarker");
        device.setAccessible(true);
        assertEquals(31.2355, ((com.amap.api.maps2d.model.Marker) device.get(preview)).getPosition().latitude, 0.0001);

        // Without the navigation app's package installed, the button only shows a toast. Once that
        // package is installed, it starts an intent aimed at the package with the destination
        // given as dlat, dlon and dname.
        preview.findViewById(ViewIds.btnNavigate).performClick();
        assertEquals("高德地图未安装", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(preview.getPackageManager()).installPackage(amap);
        preview.findViewById(ViewIds.btnNavigate).performClick();
        Intent route = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertTrue(route.getDataString().contains("dlat=31.2317&dlon=121.4726&dname="));
    }
}
