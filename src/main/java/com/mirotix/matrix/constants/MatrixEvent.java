/*
 * Defines the string keys of the events the SDK publishes, covering sync completion and
 * notification, network status, room messages and room info, applet and global messages,
 * send-state changes, read receipts, read marking and typing.
 */
package com.mirotix.matrix.constants;

/**
 * Names of events published inside the SDK, all prefixed "com.mirotix.mxp.event.".
 */
public class MatrixEvent {


    public static final String kMXPEventSyncComplete = "com.mirotix.mxp.event.sync_complete";

    public static final String kMXPEventSyncNoitification = "com.mirotix.mxp.event.sync_notification";
    /**
     * Its value joins the words with no underscores, unlike most keys here, so it cannot be
     * rebuilt from the constant name by pattern.
     */
    public static final String kMXPEventNetWorkStatusChange = "com.mirotix.mxp.event.networkstatuschange";
    /* 消息推送进来 */
    public static final String kMXPEventRoomMessage = "com.mirotix.mxp.event.room_message";
    /**
     * Differs from the next key's value only by the plural s, so the two strings are easy to
     * confuse.
     */
    public static final String kMXPEventRoomsInfo = "com.mirotix.mxp.event.rooms_info";
    public static final String kMXPEventRoomInfo = "com.mirotix.mxp.event.room_info";
    public static final String kMXPEventRoomChange = "com.mirotix.mxp.event.room_change";
    public static final String kMXPEventAppletMessage = "com.mirotix.mxp.event.applet";

    /**
     * 某一个全局消息
     */
    public static final String kMXPEventGlobalMessage = "com.mirotix.mxp.event.global_message";
    public static final String kMXPEventEventDidChangeSendState = "com.mirotix.mxp.event.event_did_change_sendstate";
    public static final String kMXPEventMessageReceipt = "com.mirotix.mxp.event.event_message_receipt"; // 已读回执
    public static final String kMXPEventMessageRead = "com.mirotix.mxp.event.event_message_read"; // 标记已读
    public static final String kMXPEventTypingMessage = "com.mirotix.mxp.event.typing_message"; // 房间正在输入中消息
}
