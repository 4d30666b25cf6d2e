/*
 * Looks up one user for "getUserInfo" in the session's data handler and returns the user id,
 * avatar URL and display name. An unknown user does not fail the call: it still gets a success
 * with the same three keys, each set to an empty string.
 */
package com.mirotix.matrix.api.userinfo;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.HashMap;
import java.util.Map;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.rest.model.User;

public class GetUserInfoModule extends BaseApi {
    private static final String TAG = "GetUserInfoModule";

    public GetUserInfoModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "getUserInfo"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {

        MXSession session = MatrixServices.getInstance().getSession().getSession();

        String userId = String.valueOf(data.get("userId"));
        User user = session.getDataHandler().getUser(userId);

        // The anonymous map can use user because the local is effectively final. For a known user
        // the values are copied straight from the record, so they may be null where the record
        // lacks a field.
        callback.onSuccess(new HashMap<String, String>() {
            {
                if (user == null) {
                    put("userId", "");
                    put("avatarUrl", "");
                    put("displayName", "");
                } else {
                    put("userId", user.user_id);
                    put("avatarUrl", user.avatar_url);
                    put("displayName", user.displayname);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
