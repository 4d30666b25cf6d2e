/*
 * Keeps the app's Matrix sessions. It rebuilds MXSession objects from homeserver configs saved in
 * ConnectionConfigStore and starts the first one, together with sync, the foreground
 * EventStreamService, a badge reset and applet loading. It also turns data-handler callbacks into
 * named events sent through MatrixServices' callback on the "plugins.mirotix.com/matrix_event"
 * channel. setUserData has to run before hasStoredSession and initSdk, because both read
 * appConfig; hasStoredSession then creates the context, config store and session list that
 * isLoggedIn, initialize and setCredentials use. getSession and the listener callbacks that need a
 * session only ever use sessions.get(0). The session list is changed under the shared TAG lock,
 * and methods that also take this object's lock take it before TAG.
 */
package com.mirotix.matrix.services.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.api.FinCallback;
import app.api.IApplet;
import app.base.matrix.R;
import app.model.ServerConfig;
import app.model.SessionInfo;
import app.room.util.ConnectionConfigStore;

import com.mirotix.lib.applet.client.AppletManager;
import com.mirotix.lib.applet.client.FinAppClient;
import com.mirotix.lib.applet.client.FinAppConfig;
import com.mirotix.lib.applet.client.FinAppOption;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.BadgeIntentService;
import com.mirotix.matrix.services.EventStreamService;
import com.mirotix.matrix.services.MatrixServices;
import com.mirotix.matrix.services.SessionService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.callback.ApiFailureCallback;
import org.matrix.androidsdk.core.callback.SimpleApiCallback;
import org.matrix.androidsdk.core.model.MatrixError;
import org.matrix.androidsdk.data.MyUser;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.data.store.IMXStore;
import org.matrix.androidsdk.data.store.MXFileStore;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.ReceiptData;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.User;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.matrix.androidsdk.ssl.UnrecognizedCertificateException;

public class MatrixSessionManager implements SessionService {
    private static final String TAG = "MatrixSessionManager";

    /**
     * Sessions rebuilt from stored configs; index 0 is the active one. The list is replaced in
     * hasStoredSession, emptied by clearAllSessions and changed only while holding the TAG lock.
     */
    private ArrayList<MXSession> sessions;
    /**
     * Persisted homeserver configs with their credentials; created in hasStoredSession, read by
     * isLoggedIn and initialize, written by setCredentials, emptied by logout.
     */
    private ConnectionConfigStore credentialStore;
    /**
     * Built from appConfig.apiUrl in hasStoredSession; setCredentials attaches credentials to this
     * same object and saves it, so it is null until hasStoredSession has run.
     */
    HomeServerConnectionConfig serverConfig;
    /**
     * Filled by setUserData and read by hasStoredSession, initSdk and the applet URL builders,
     * which all fail with a null pointer if it was never set.
     */
    ServerConfig appConfig;
    private SessionInfo sessionInfo;

    /**
     * Application context taken in hasStoredSession; refresh, createSession and the badge calls
     * use it, so they need that call first.
     */
    private Context appContext = null;
    /**
     * Makes the sync_complete event fire once per session cycle; clearAllSessions sets it back to
     * false so the next initial sync reports again.
     */
    private boolean syncCompleted = false;
    /**
     * Turns event content JSON into Map<String, Object> for the payloads sent to the callback.
     */
    private Gson gson = new Gson();

    @Override
    public void refresh() {
        // check if Service is already alive
        if (EventStreamService.getInstance() == null) {
            int notificationIcon = R.drawable.ic_mirotix;
            Intent intent =  new Intent(appContext, EventStreamService.class)
                    .putExtra("EVENT_STREAM_SERVICE_STREAM_ACTION", EventStreamService.StreamAction.START.ordinal())
                    .putExtra("EXTRA_NOTIFICATION_SERVICE_TITLE", "示例应用")
                    .putExtra("NOTIFICATION_SERVICE_SUB_TITLE", "正在后台运行")
                    .putExtra("EXTRA_NOTIFICATION_FOREGROUND", true)
                    .putExtra("EXTRA_NOTIFICATION_ICON",notificationIcon);

            Log.d(TAG, "FinoSession: begin to start EventStreamService");
            // A refused service start is only logged, so the caller is not told that the stream
            // did not start.
            try{
                // ContextCompat.startForegroundService already falls back to startService below
                // API 26, so both branches make the same call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(appContext, intent);
                } else {
                    ContextCompat.startForegroundService(appContext, intent);
                }
            } catch(Exception e) {
                Log.e(TAG, "startEventStreamService", e);
            }

            // This log runs after the try block, so it is written even when starting the service
            // threw.
            Log.w(TAG, "startEventStreamService, start service");
        }
        else {
            Log.d(TAG, "startEventStreamService, already alive");
            EventStreamService.getInstance().resume();
        }
    }

    @Override
    public boolean isLoggedIn() {
        boolean isLoggedIn = false;
        // With logout false, each existing session is cleared locally and dropped rather than
        // logged out on the server, so afterwards the list is empty and this logs 0.
        setup(getContext(), false);
        Log.d(TAG, "initSession mSession size is " + sessions.size());
        // True means the first stored session now runs; without stored configs there is none.
        if (credentialStore.loadConfigs() != null && !credentialStore.loadConfigs().isEmpty()) {
            // The configs are loaded again here, and a second null or empty result returns false
            // straight away.
            List<HomeServerConnectionConfig> configs = credentialStore.loadConfigs();
            if(configs == null || configs.isEmpty()) return false;

            // User IDs already handled in this pass; after the loop it is not read.
            ArrayList<String> userIds = new ArrayList<String>();
            Log.d(TAG, "FinoSession: CredentialsList is not null");
            // 历史数据可能存在脏数据,都进行排重,专门针对账号相同但是sessionId不同
            for (HomeServerConnectionConfig config : configs) {
                Credentials myCredentials = config.getCredentials();

                // A stored config without credentials is skipped and gives no session.
                if (null != myCredentials) {
                    // For two configs with the same user ID, only the first in store order yields
                    // a session.
                    if (userIds.contains(myCredentials.userId)) {
                        continue;
                    }

                     // TAG is an interned string constant, so this lock is shared with every other
                     // block that synchronizes on TAG. Blocks that also take this object's lock take
                     // it first, so findSessionByUserId() takes none.
                     synchronized (TAG) {
                        // findSessionByUserId throws when a stored credential has an empty user
                        // ID, which ends this method with an exception instead of a result.
                        if (findSessionByUserId(myCredentials.userId) == null) {
                            sessions.add(createSession(config));
                        }
                        // Logged whether or not a session was actually added.
                        Log.d(TAG, "initSession mSession add a new session");
                     }
                     userIds.add(myCredentials.userId);
                }
            }

            if (!sessions.isEmpty()) {
                // Only this first session is wired up and started; any further sessions stay
                // created but unopened.
                MXSession session = sessions.get(0);
                Log.d(TAG, "FinoSession: session is not null");
                // The shared listener and error handlers are attached only while the initial sync
                // is not yet complete.
                if (session.getDataHandler().isInitialSyncComplete()) {}
                else {
                    session.getDataHandler().addListener(eventListener);
                    // Both network-error callbacks have empty bodies, so configuration and
                    // certificate errors are swallowed here.
                    session.getDataHandler().setRequestNetworkErrorListener(new MXDataHandler.RequestNetworkErrorListener() {
                        @Override
                        public void onConfigurationError(String matrixErrorCode) {
                        }

                        @Override
                        public void onSSLCertificateError(UnrecognizedCertificateException e) {
                        }

                    });

                    // The failure callback's three handlers are empty, so Matrix, network and
                    // unexpected errors are not reported further.
                    session.setFailureCallback(new ApiFailureCallback() {
                        @Override
                        public void onMatrixError(MatrixError matrixError) {
                        }

                        @Override
                        public void onNetworkError(Exception e) {
                        }

                        @Override
                        public void onUnexpectedError(Exception e) {
                        }
                    });
                    userIds.add(session.getCredentials().userId);
                }
                // Sync starts before the store is opened, the event stream service is started and
                // the badge is reset.
                MatrixServices.getInstance().getSync().start();

                Log.d(TAG, "FinoSession: begin to open session");

                session.getDataHandler().getStore().open();
                refresh();
                // Clears the badge until onLiveEventsChunkProcessed sets the real total.
                appContext.startService(new Intent(getContext(), BadgeIntentService.class).putExtra("badgeCount", 0));

                // The active user ID goes to the applet client, replacing the fixed user ID that
                // initSdk configured.
                String userId = session.getCredentials().userId;
                AppletManager manager = FinAppClient.INSTANCE.getSession();
                // Without an applet session manager, applets are neither loaded nor given the user
                // ID, and login still succeeds.
                if(manager != null) {
                    manager.loadApplets(appContext, userId);
                    FinAppClient.INSTANCE.setUserId(userId);
                }

                isLoggedIn = true;
            }
        } else {
            // No stored credentials: the caller still has to log in and call setCredentials().
            isLoggedIn = false;
        }

        return isLoggedIn;
    }

    @Override
    public HomeServerConnectionConfig getHomeServerConfig() {
        // Null until hasStoredSession builds it.
        return serverConfig;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void logout() {
        // Goes through the session service held by MatrixServices; with logout true each session's
        // config is removed and a server logout is sent.
        MatrixServices.getInstance().getSession().setup(getContext(), true);
        credentialStore.clearConfigs();
        // Clears every key in the default shared preferences, not only session entries.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().clear().apply();

        EventStreamService.isStopped();
        Intent intent =  new Intent(getContext(), EventStreamService.class);
        // The service receives STOP as an ordinal of StreamAction, the same encoding refresh uses
        // for START.
        intent.putExtra("EVENT_STREAM_SERVICE_STREAM_ACTION", EventStreamService.StreamAction.STOP.ordinal());
        try{
            // A failure to deliver the stop intent is only logged.
            getContext().startService(intent);
        } catch(Exception e) {
            Log.e(TAG, "kill StreamService", e);
        }
    }
    @Override
    public ServerConfig getServerConfig(){
        return appConfig;
    }

    @Override
    public SessionInfo getConfig() {
        return sessionInfo;
    }

    @Override
    public MXSession getSession() {
        if (sessions != null && !sessions.isEmpty()) {
            return sessions.get(0);
        }
        return null;
    }

    @Override
    public void setCredentials(Credentials credentials) {
        serverConfig.setCredentials(credentials);
        credentialStore.saveConfig(serverConfig);
    }

    @Override
    public void setUserData(Map<String,Object> params) {
        appConfig = new ServerConfig();
        appConfig.apiUrl = String.valueOf(params.get("apiUrl"));
        appConfig.apiPrefix = String.valueOf(params.get("apiPrefix"));
        // apiVersion is taken from the "appKey" entry, and initSdk later uses it as the applet
        // environment.
        appConfig.apiVersion = String.valueOf(params.get("appKey"));
        // Only the text "true", in any letter case, gives true; a missing entry gives "null" and
        // therefore false.
        appConfig.isSaaS = Boolean.valueOf(String.valueOf(params.get("isSaaS")));
        appConfig.aMapKey = String.valueOf(params.get("aMapKey"));
    }

    @Override
    public boolean hasStoredSession(Context context) {
        // A missing apiUrl reaches this point as the text "null" and is parsed as the homeserver
        // URI.
        serverConfig = (new HomeServerConnectionConfig.Builder().withHomeServerUri(Uri.parse(appConfig.apiUrl))).build();

        // init data fields
        appContext = context.getApplicationContext();
        credentialStore = new ConnectionConfigStore(context);
        sessions = new ArrayList<>();

        return isLoggedIn();
    }

    @Override
    public void initialize() {
        setup(appContext, false);
        synchronized (TAG) {
            // createSession reads credentials.deviceId, so a stored config without credentials
            // throws here.
            for (HomeServerConnectionConfig elem : credentialStore.loadConfigs()) {
                sessions.add(createSession(elem));
            }
        }
    }

    /**
     * With logout true the stored config is deleted and a server logout is sent with an empty
     * callback; with false the session is only cleared locally.
     */
    public synchronized void removeSession(Context context,MXSession session, ICallback observer,boolean logout) {
        if (logout) credentialStore.removeConfig(session.getHomeServerConfig());

        // Detaching the shared listener first means this session sends no more events to the
        // callback while it is being torn down.
        session.getDataHandler().removeListener(eventListener);

        if (logout) session.logout(context, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void info) {}

            @Override
            public void onNetworkError(Exception e) {}

            @Override
            public void onMatrixError(MatrixError e) {}

            @Override
            public void onUnexpectedError(Exception e) {}
        });
        else session.clear(context);

        // Removing the session from the list is what lets clearAllSessions' loop end; without it
        // the loop would keep handling the same head element.
        synchronized (TAG) {sessions.remove(session);}
    }

    @Override
    public synchronized void setup(Context context,boolean logout) {
        clearAllSessions(context,null,logout);
    }

    public synchronized void clearAllSessions(Context context,ICallback observer,boolean logout) {

        synchronized (TAG) {
            // Always removes the head element, so the loop runs once per session until the list is
            // empty; removeSession takes both locks again, which Java allows for the same thread.
            while (!sessions.isEmpty()) {
                removeSession(context,sessions.get(0),observer,logout);
            }
            syncCompleted = false;
        }
    }

    /**
     * One listener shared by the started session; each callback reports to the app through
     * MatrixServices' callback, mostly as room_info snapshots from the rooms service.
     */
    private final MXEventListener eventListener = new MXEventListener() {
        // Sends sync_complete only when no sync has yet been reported since the last
        // clearAllSessions.
        private void handleSyncComplete() {
            if (!syncCompleted) {
                finishSync();

                MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.sync_complete", new HashMap<String,String>(){{
                    put("info", "syncComplete");
                }});

                synchronized (TAG) {
                    syncCompleted = true;
                }
            }
        }


        @Override
        public void onInitialSyncComplete(String toToken) {
            super.onInitialSyncComplete(toToken);

            handleSyncComplete();
            // Rooms are loaded only after the sync-complete event has been sent.
            MatrixServices.getInstance().getRooms().loadRooms();
        }

        @Override
        public void onAccountInfoUpdate(MyUser myUser) {
            Log.d(TAG, "update ShortcutBadger success ");
        }

        @Override
        public void onLiveEvent(Event event, RoomState roomState) {
            super.onLiveEvent(event, roomState);
            final MXSession session = MatrixServices.getInstance().getSession().getSession();
            final IMXStore store = session.getDataHandler().getStore();

            Log.d(TAG,"-------------event1:" + event.toString());
            // Room name and room create events each push a new room_info for their room.
            if (event.getWireType().equals(Event.EVENT_TYPE_STATE_ROOM_NAME)
                    || event.getWireType().equals(Event.EVENT_TYPE_STATE_ROOM_CREATE)) {
                MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.room_info", MatrixServices.getInstance().getRooms().getRoom(event.roomId));
            }

            // Typing events become a typing_message text for the room, and an empty message clears
            // the indicator.
            if (event.getWireType().equals(Event.EVENT_TYPE_TYPING)) {
                final Room room = store.getRoom(event.roomId);
                List<String> typingUsers = room.getTypingUsers();

                // remove myself from the typing users list
                String myUserId = MatrixServices.getInstance().getSession().getSession().getMyUserId();
                // The local user is removed so nobody is told that they themselves are typing.
                if (typingUsers.contains(myUserId)) {
                        typingUsers.remove(myUserId);
                }

                if (typingUsers.size() > 0) {
                    List<String> names = new ArrayList<String>();
                    // At most two names are resolved; a display name is preferred over the raw
                    // user ID. For example, 3 typers give "A & B &其他人正在输入...".
                    for (int i = 0; i < Math.min(typingUsers.size(), 2); i++) {
                        String name = typingUsers.get(i);

                        RoomMember member = room.getMember(name);
                        if ((null != member) && !TextUtils.isEmpty(member.displayname)) {
                            name = member.displayname;
                        }

                        if (null != name) {
                            names.add(name);
                        }
                    }

                    // This branch only runs when every resolved name was null.
                    if (names.size() == 0)  {
                        MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.typing_message", new HashMap<String,Object>(){{
                            put("roomId", room.getRoomId());
                            put("message", "");
                        }});
                        return;
                    }
                    String roomMemberNames = names.get(0);
                    if (names.size() == 1) {
                        // With one name the create content's direct flag chooses the text: in a
                        // direct room it is "对方正在输入...", otherwise for a typer named A it is
                        // "A正在输入...".
                        if (roomState.getRoomCreateContent().direct) {
                            roomMemberNames = String.format("对方正在输入...");
                        }
                        else {
                            roomMemberNames = String.format("%s正在输入...",roomMemberNames);
                        }
                    }
                    else if (typingUsers.size() == 2) {
                        roomMemberNames = String.format("%s & %s 正在输入...",names.get(0),names.get(1));
                    }
                    else {
                        roomMemberNames = String.format("%s & %s &其他人正在输入...",names.get(0),names.get(1));
                    }
                    final  String message = roomMemberNames;
                    MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.typing_message", new HashMap<String,Object>(){{
                        put("roomId", room.getRoomId());
                        put("message", message);
                    }});
                }
                else {
                    MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.typing_message", new HashMap<String,Object>(){{
                        put("roomId", room.getRoomId());
                        put("message", "");
                    }});
                }
            } else if (event.getWireType().equals(Event.EVENT_TYPE_MESSAGE) || event.getWireType().equals(Event.EVENT_TYPE_REDACTION) ||
                            event.getWireType().equals(Event.EVENT_TYPE_MESSAGE_ENCRYPTION) || event.getWireType().equals(Event.EVENT_TYPE_MESSAGE_ENCRYPTED) ||
                            event.getWireType().equals(Event.EVENT_TYPE_STATE_ROOM_MEMBER)) {


                // Each of these events removes the room's "delete" tag on the server, and the
                // result is ignored.
                session.getRoomsApiClient().removeTag(event.roomId, "delete", new SimpleApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void info) {

                    }
                });

                // The sender's display name comes from the room state passed with the event.
                final String senderName = roomState.getMemberName(event.sender);
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                Log.d(TAG, "-------------event:::::" + (event.getContent().isJsonNull() ? "" : event.getContent().toString()));
                // JSON-null content is parsed as an empty string, for which Gson returns null, so
                // the payload then carries content null.
                final Map<String, Object> content = gson.fromJson(event.getContent().isJsonNull() ? "" : event.getContent().toString(), type);
                final Map<String, Object> unsigned = new HashMap<>();
                // direction is always 0, avatarUrl is empty and receipts and unsigned are empty
                // collections; room_info for the room follows.
                MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.room_message", new HashMap<String,Object>(){{
                    put("direction", 0);
                    put("eventId", event.eventId);
                    put("roomId", event.roomId);
                    put("sender", event.sender);
                    put("senderName", senderName);
                    put("avatarUrl", "");
                    put("originServerTs", event.originServerTs);
                    put("type", event.type);
                    put("content", content);
                    put("receipts", new ArrayList<Map<String,Object>>());
                    put("unsigned", unsigned);
                }});

                MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.room_info", MatrixServices.getInstance().getRooms().getRoom(event.roomId));
            }
            Log.d(TAG, "onLiveEvent:  " +  event.toString());
        }

        @Override
        public void onLiveEventsChunkProcessed(String fromToken, String toToken) {
            super.onLiveEventsChunkProcessed(fromToken, toToken);

            int missedMessage = 0;
            for (Room room : MatrixServices.getInstance().getSession().getSession().getDataHandler().getStore().getRooms()) {
                if (room.isInvited()) {
                    // Each pending invite adds 1 in addition to that room's notification count;
                    // for example one invite with 0 notifications and another room with 3 gives 4.
                    missedMessage++;
                }

                missedMessage = missedMessage + room.getNotificationCount();
            }

            // A total of 0 removes the badge; otherwise the count is applied, and a launcher that
            // refuses it is not logged.
            if (missedMessage != 0) {
                if (ShortcutBadger.applyCount(appContext, missedMessage)) {
                    Log.d(TAG, "update ShortcutBadger success ");
                }
            }
            else {
                ShortcutBadger.removeCount(appContext);
            }

            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.sync_notification", new HashMap<String,String>(){{
                put("info", "syncNotification");
            }});
        }

        @Override
        public void onDirectMessageChatRoomsListUpdate() {
            super.onDirectMessageChatRoomsListUpdate();
        }

        @Override
        public void onIgnoredUsersListUpdate() {
            super.onIgnoredUsersListUpdate();
        }

        @Override
        public void onNotificationCountUpdate(String roomId) {
            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.room_info", MatrixServices.getInstance().getRooms().getRoom(roomId));
        }

        @Override
        public void onReadMarkerEvent(String roomId) {
            Log.d(TAG, roomId);
            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.room_info", MatrixServices.getInstance().getRooms().getRoom(roomId));
        }

        @Override
        public void onRoomTagEvent(String roomId) {
            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.room_info", MatrixServices.getInstance().getRooms().getRoom(roomId));
        }
        @Override
        public void onRoomInternalUpdate(String roomId) {
            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.room_info", MatrixServices.getInstance().getRooms().getRoom(roomId));
        }

        @Override
        public void onPresenceUpdate(final Event event, final User user) {
            Type type = new TypeToken<Map<String, Object>>(){}.getType();
            final Map<String, Object> content = gson.fromJson(event.getContent().isJsonNull() ? "" : event.getContent().toString(), type);
            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.global_message", new HashMap<String,Object>(){{
                put("direction", 0);
                put("eventId", event.eventId);
                put("roomId", event.roomId);
                put("sender", event.sender);
                put("originServerTs", event.originServerTs);
                put("type", event.type);
                put("content", content);
            }});
        }

        @Override
        public void onReceiptEvent(final String roomId, final List<String> senderIds) {
            Log.d(TAG, roomId);
            Log.d(TAG, senderIds.toString());

            final List<Object> receipts = new ArrayList<>();
            final IMXStore store = MatrixServices.getInstance().getSession().getSession().getDataHandler().getStore();
            final Room room = store.getRoom(roomId);

            String myUserId = MatrixServices.getInstance().getSession().getSession().getMyUserId();
            // The local user's own ID is taken out of the list that the SDK passed in.
            if (senderIds.contains(myUserId)) {
                senderIds.remove(myUserId);
            }

            for(String userId : senderIds) {
                final ReceiptData receipt = store.getReceipt(roomId, userId);
                final String userName = room.getState().getMemberName(userId);
                // Senders with no stored receipt are left out, so the list can be shorter than
                // senderIds or empty.
                if (receipt != null) {
                    Map<String,Object> item = new HashMap<>();
                    item.put("userId", userId);
                    item.put("eventId", receipt.eventId);
                    item.put("displayName", userName);
                    item.put("originServerTs", receipt.originServerTs);
                    receipts.add(item);
                }
            }

            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.room_info", MatrixServices.getInstance().getRooms().getRoom(roomId));
            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event", "com.mirotix.mxp.event.event_message_receipt", new HashMap<String,Object>(){{
                put("roomId", roomId);
                put("type", "m.read");
                put("receipts", receipts);
            }});
        }
    };

    /**
     * Requires a non-empty userId and throws NullPointerException otherwise. Returns the first
     * session whose credentials match, or null. The caller holds the TAG lock.
     */
    private MXSession findSessionByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException("UserId is NULL or EMPTY.");
        }

        for (MXSession session : sessions) {
            Credentials myCredentials = session.getCredentials();
            if (null != myCredentials) {
                if (TextUtils.equals(myCredentials.userId, userId)) {
                    return session;
                }
            }
        }

        return null;
    }

    private void finishSync() {
    }

    @Override
    public boolean initSdk(Application app) {
        // Sets up the applet SDK from appConfig and returns true straight away; an init failure
        // only shows a toast later through the callback.
        FinAppOption option = new FinAppOption();
        // The applet SDK's app key and environment are taken from apiUrl and apiVersion. The user
        // ID is "3" until a session starts and names its user.
        option.setAppKey(appConfig.apiUrl);
        option.setEnvironment(appConfig.apiVersion);
        option.setUserId("3");

        FinAppConfig.Builder configBuilder = new FinAppConfig.Builder();
        // isEnabled is not filled by setUserData, so its value depends on how ServerConfig
        // initialises it.
        configBuilder.setEnabled(appConfig.isEnabled);

        FinAppConfig  config = configBuilder.build();
        FinAppClient.INSTANCE.init(app, option, config, new IApplet() {
            @Override
            public String buildResourceUrl(String version) {
                // The parts are joined with no separator; apiUrl "X" and apiPrefix "Y/" with
                // version "2" give "XY/widget/client/versions/2/resource", so the stored parts
                // must carry their own slashes.
                return appConfig.apiUrl + appConfig.apiPrefix + "widget/client/versions/" + version + "/resource";
            }

            @Override
            public String buildDataUrl(String token) {
                return appConfig.apiUrl + appConfig.apiPrefix + "widget/data/" + token;
            }

            @Override
            public String buildWidgetUrl(String info) {
                return appConfig.apiUrl + appConfig.apiPrefix + "widget/client/widgets/" + info;
            }
        }, new FinCallback<Object>() {
            @Override
            public void onError(int errorCode, String msg) {
                // The user sees a short toast; initSdk has already returned true by then.
                Toast.makeText(appContext, "SDK初始化失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
            }
        });

        return true;
    }

    @Override
    public void setConfig(SessionInfo config) {
        sessionInfo = config;
    }

    private MXSession createSession(HomeServerConnectionConfig config) {
        // The file store and data handler reference each other, so the store's handler is set
        // right after the handler is built from it.
        MXFileStore mxFileStore = new MXFileStore(config,false, appContext);
        // The config must carry credentials, because deviceId is read below without a null check.
        Credentials credentials = config.getCredentials();
        MXDataHandler dataHandler = new MXDataHandler(mxFileStore, credentials);
        dataHandler.setLazyLoadingEnabled(false);
        mxFileStore.setDataHandler(dataHandler);
        MXSession session = new MXSession.Builder(config, dataHandler, appContext)
                .withFileEncryption(false)
                .build();

        // Crypto is turned on at start only for credentials that name a device; without a deviceId
        // the session runs without it.
        if (!TextUtils.isEmpty(credentials.deviceId)) {
            session.enableCryptoWhenStarting();
        }

        // A per-session listener, separate from the shared eventListener, that calls getCrypto
        // once initial sync completes.
        session.getDataHandler().addListener(new MXEventListener() {
            @Override
            public void onInitialSyncComplete(String toToken) {
                session.getCrypto();
            }
        });

        return session;
    }
}
