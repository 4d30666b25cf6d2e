/*
 * Lets the user pick a Matrix room and share an applet message to it. onCreate reads a JSON
 * content payload from the intent and the conversation list from MatrixServices, then shows the
 * rooms through RoomAdapter. A tap opens a confirm dialog with the room's avatar and the applet
 * thumbnail. Confirming posts a plugin event and sends an m.applet message carrying the same uuid,
 * body and info, and the activity closes only after the message send succeeds.
 */
package com.mirotix.matrix.modules.roomselector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.bridge.ColorResources;
import app.bridge.Layouts;
import app.bridge.ViewIds;
import app.bridge.util.PathUtils;

import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RoomSelectorActivity extends AppCompatActivity {
    RoomAdapter adapter;
    ListView listView;
    Gson gson = new Gson();
    /**
     * Inner content map of the intent payload; its body and info entries are forwarded unchanged
     * when sending.
     */
    Map<String, Object> content;
    Handler handler = new Handler(Looper.getMainLooper());
    List<RoomItem> rooms = new ArrayList<RoomItem>();
    String appThumbnail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViews();

        // The extra is expected to be JSON with a content object that holds an info object; if
        // either level is missing, the lookups below throw.
        String contentJson = getIntent().getStringExtra("content");
        Map<String,  Object> map = gson.fromJson(contentJson, Map.class);
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        new Gson();
        builder.create();
        content = (Map<String, Object>) map.get("content");
        @SuppressWarnings("rawtypes")
		Map info = (Map) content.get("info");
        // String.valueOf turns a missing thumbnail into the text null, which is then handed to
        // Glide as the load target.
        appThumbnail = String.valueOf(info.get("appThumbnail"));
        Map<String, Object> roomMap=MatrixServices.getInstance().getRooms().getRooms();
        // Each conversation entry is a map with roomId, roomName and isDirect; an absent list
        // leaves the picker empty.
        List<Map> list = (List<Map>)roomMap.get("conversation");
        if(list != null){
            for(Map roomData : list){
                RoomItem roomItem = new RoomItem();
                roomItem.roomId = String.valueOf(roomData.get("roomId"));
                roomItem.name = String.valueOf(roomData.get("roomName"));
                // isDirect becomes true only when its text is true ignoring case, so a missing
                // value reads as false.
                roomItem.isDirect = Boolean.valueOf(String.valueOf(roomData.get("isDirect")));
                rooms.add(roomItem);
            }
        }

        adapter = new RoomAdapter(this, Layouts.item_room_selector, rooms);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's RoomItem, whose avatarPath was set when RoomAdapter drew that
                // row.
                final RoomItem room =  rooms.get(position);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RoomSelectorActivity.this);
                final View dialogView = LayoutInflater.from(RoomSelectorActivity.this).inflate(Layouts.dialog_room_selector, null);
                final ImageView avatarView = dialogView.findViewById(ViewIds.send_room_avatar);
                final ImageView previewView = dialogView.findViewById(ViewIds.send_room_preview);
                TextView nameView = dialogView.findViewById(ViewIds.send_room_name);
                nameView.setText(room.name);

                dialogBuilder.setTitle("发送给:");
                dialogBuilder.setView(dialogView);
                final AlertDialog dialog = dialogBuilder.show();
                // The avatar and thumbnail loads are posted to the main looper, so they run after
                // the dialog is shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A URL or empty path goes to Glide as a string and a local path as a
                        // File, matching the two kinds of path RoomAdapter stores.
                        if(PathUtils.isEmpty(room.avatarPath) || PathUtils.isUrl(room.avatarPath))
                            Glide.with(RoomSelectorActivity.this)
                                    .load(room.avatarPath)
                                    .centerCrop()
                                    .into(avatarView);
                        else
                            Glide.with(RoomSelectorActivity.this)
                                    .load(new File(room.avatarPath))
                                    .centerCrop()
                                    .into(avatarView);

                        Glide.with(RoomSelectorActivity.this)
                                .load(appThumbnail)
                                .centerCrop()
                                .into(previewView);

                    }
                });

                dialogView.findViewById(ViewIds.send_room_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialogView.findViewById(ViewIds.send_room_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before sending, and a toast reports that sending has
                        // started.
                        dialog.dismiss();
                        Toast.makeText(RoomSelectorActivity.this, "消息发送中", Toast.LENGTH_SHORT).show();
                        sendRoom(room);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case (android.R.id.home):

                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setUpViews() {
        setContentView(Layouts.activity_room_selector);
        Toolbar toolbar = findViewById(ViewIds.room_selector_toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(ViewIds.list_view);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(ColorResources.color_F1F1F1), true);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The home arrow is handled in onOptionsItemSelected, where it finishes the activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

    }

    /**
     * Sends the applet to the chosen room twice: as a plugin event on the callback channel and as
     * a Matrix message. Both carry the same random uuid, body and info, and only the message send
     * reports back, through ICallback.
     */
    private void sendRoom(final RoomItem roomItem){
        final String uuid = UUID.randomUUID().toString();
        // Unlike the message call, the event call takes no room id argument, so roomId travels
        // inside the map.
        MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.applet", new HashMap<String, Object>() {
            {
                put("roomId", roomItem.roomId);
                put("body", content.get("body"));
                put("uuid", uuid);
                put("info", content.get("info"));
            }
        });
        MatrixServices.getInstance().getMessages().sendMessage(roomItem.roomId, uuid, new HashMap<String, Object>() {
            {
                // m.applet is the message type, and body and info are the raw values from the
                // intent payload.
                put("msgtype", "m.applet");
                put("body", content.get("body"));
                put("uuid", uuid);
                put("info", content.get("info"));
            }
        }, new ICallback() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {

            }

            // Only success closes the picker; failure and cancel show a toast and leave the list
            // open for another try.
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(RoomSelectorActivity.this, "消息发送成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFail(Object data) {
                Toast.makeText(RoomSelectorActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object data) {
                Toast.makeText(RoomSelectorActivity.this, "消息发送取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
