/*
 * Renders the rooms of a room picker in a ListView, looking each room up in the current Matrix
 * session's store to choose an avatar. Direct chats load the other member's profile avatar from
 * the homeserver, and other rooms load a cached PNG from the app cache directory. Each chosen path
 * is also written back to the RoomItem, where the selector activity's confirm dialog reads it. The
 * dialog therefore depends on the row having been bound first.
 */
package com.mirotix.matrix.modules.roomselector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.bridge.ViewIds;

import com.mirotix.matrix.services.MatrixServices;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.RoomMember;

public class RoomAdapter extends ArrayAdapter<RoomItem> {
    private int layoutResId;
    Handler handler = new Handler(Looper.getMainLooper());
    public RoomAdapter(Context context, int resource, List<RoomItem> objects) {
        super(context, resource, objects);
        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RoomItem roomItem = getItem(position);
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        Room room =  session.getDataHandler().getStore().getRoom(roomItem.roomId);
        RoomViewHolder viewHolder;
        final RoomViewHolder target;

        // A new row inflates the layout and caches its views in a RoomViewHolder tag; a reused row
        // takes them back from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            viewHolder = new RoomViewHolder();
            viewHolder.avatarView = convertView.findViewById(ViewIds.roomAvatar);
            viewHolder.nameView = convertView.findViewById(ViewIds.roomTitle);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (RoomViewHolder)convertView.getTag();
        // Final copy so the posted runnables can reach the holder's views.
        target = viewHolder;
        if(roomItem.isDirect){
            Collection<RoomMember> members = room.getState().getLoadedMembers();
            // Every loaded member except the signed-in user gets an avatar load. With several
            // other members, each load targets the same ImageView and avatarPath ends up holding
            // the last one.
            for(RoomMember member: members){
                if(member.getUserId().equals(session.getCredentials().getUserId())){
                    continue;
                }
                // The URL has the form homeServer/_matrix/client/r0/profile/<userId>/avatar, with
                // the session access token and a 50 by 50 crop as query parameters.
                final String avatarPath =  roomItem.avatarPath = String.format("%s/_matrix/client/r0/profile/%s/avatar?access_token=%s&width=50&height=50&method=crop",MatrixServices.getInstance().getSession().getConfig().homeServer,  member.getUserId(), session.getCredentials().accessToken);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(getContext())
                                .load(avatarPath)
                                .centerCrop()
                                .into(target.avatarView);
                    }
                });

            }

        }else{
            // The expected file is <cacheDir>/<own userId>/roomAvatar/<roomId>.png, and loading it
            // as a File makes Glide read it from disk.
            final String avatarPath = roomItem.avatarPath = String.format("%s/%s/roomAvatar/%s.png",getContext().getCacheDir().getPath(), session.getCredentials().getUserId(), roomItem.roomId);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(getContext())
                            .load(new File(avatarPath))
                            .centerCrop()
                            .into(target.avatarView);
                }
            });

        }
        viewHolder.nameView.setText(roomItem.name);



        return convertView;
    }
}
