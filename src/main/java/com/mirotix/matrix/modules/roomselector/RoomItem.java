/*
 * Plain row data for the room picker; RoomAdapter fills in avatarPath when the row is drawn.
 */
package com.mirotix.matrix.modules.roomselector;

public class RoomItem{
    boolean isDirect;
    String roomId;
    String name;
    String avatarPath;
}
