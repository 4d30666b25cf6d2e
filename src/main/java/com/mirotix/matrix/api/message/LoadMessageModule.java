/*
 * Serves two room-timeline calls. loadMessage asks the MatrixServices message helper to load a
 * room's messages and never calls the callback. canPaginate looks the room up in the current
 * session and reports whether its timeline can still page backwards; it fails with null when the
 * room is unknown.
 */
package com.mirotix.matrix.api.message;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.HashMap;
import java.util.Map;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;

public class LoadMessageModule extends BaseApi {

	private static final String TAG = LoadMessageModule.class.getSimpleName();

	public LoadMessageModule(Context context) {
		super(context);
	}

	@Override
	public String[] apis() {
		return new String[]{
				"loadMessage",
				"canPaginate"
		};
	}

	@Override
	public void invoke(String functionName, Map args,
			ICallback callback) {
		if(functionName.equals("loadMessage")){
			String roomId = String.valueOf(args.get("roomId"));
			MatrixServices.getInstance().getMessages().loadMessage(roomId);

		}else if(functionName.equals("canPaginate")){
			MXSession session = MatrixServices.getInstance().getSession().getSession();
			String roomId = String.valueOf(args.get("roomId"));
			Room room = session.getDataHandler().getRoom(roomId);
			if (room == null) {
				callback.onFail(null);
				return;
			}
			// Double-brace initialisation creates an anonymous HashMap subclass that holds the
			// single canPaginate flag.
			Map<String, Object> map = new HashMap<String, Object>(){
				{
					put("canPaginate", room.getTimeline().canBackPaginate());
				}
			};
			callback.onSuccess(map);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}


}
