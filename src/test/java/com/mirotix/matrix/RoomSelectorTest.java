/*
 * Tests sharing an applet card from the room selector. After login and setSessionInfo, the
 * selector lists the rooms, and a picked room is confirmed in a dialog. The send is then checked
 * through the applet event and the last room message the host recorded.
 */
package com.mirotix.matrix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotix.matrix.modules.roomselector.RoomSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.bridge.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class RoomSelectorTest extends MatrixTestCase {

    @Test
    public void aPickedRoomGetsTheAppletCard() {
        login();
        host.call("setSessionInfo", args("jwt", "j", "user_id", alice, "tenant_id", "t", "access_token", "a",
                "org_id", "o", "home_server", "http://localhost:8448", "mobile", "138"));
        // Events from login are cleared, so the applet event read later is the one this send
        // produced.
        host.events.clear();
        // The card arrives as JSON with msgtype fc.applet; the sent message is expected as
        // m.applet with the same info.
        String content = "{\"content\":{\"msgtype\":\"fc.applet\",\"body\":\"Demo\",\"info\":{\"appId\":\"demo\",\"appTitle\":\"Demo\",\"appThumbnail\":\"file:///nowhere.png\"}}}";
        RoomSelectorActivity selector = Robolectric.buildActivity(RoomSelectorActivity.class,
                new Intent().putExtra("content", content)).setup().get();
        ListView list = selector.findViewById(ViewIds.list_view);
        // The two rooms come from setUp. Row order is not assumed, so the Team row is found by its
        // title.
        assertEquals(2, list.getAdapter().getCount());
        int teamRow = "Team".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(ViewIds.roomTitle)).getText().toString()) ? 0 : 1;

        shadowOf(list).performItemClick(teamRow);
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertEquals("Team", ((TextView) dialog.findViewById(ViewIds.send_room_name)).getText().toString());
        // Confirming sends the card. After 100 of idle, the toast text, the selector finishing and
        // the applet event for the team room are all checked.
        dialog.findViewById(ViewIds.send_room_ok).performClick();
        host.idle(100);

        assertEquals("消息发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(selector.isFinishing());
        Map<?, ?> applet = (Map<?, ?>) bodies("applet").get(0);
        assertEquals(team, applet.get("roomId"));
        Map<?, ?> message = null;
        for (Object body : bodies("room_message")) {
            message = (Map<?, ?>) body;
        }
        Map<?, ?> sent = (Map<?, ?>) message.get("content");
        assertEquals("m.applet", sent.get("msgtype"));
        // The applet event and the room message must share one uuid.
        assertEquals(applet.get("uuid"), sent.get("uuid"));
        assertEquals("demo", ((Map<?, ?>) sent.get("info")).get("appId"));
    }
}
