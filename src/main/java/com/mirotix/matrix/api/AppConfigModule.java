/*
 * Exposes one bridge call, getAppConfig, which reads the app configuration map from the current
 * session's config in the MatrixServices singleton and returns it through the callback's success
 * path.
 */
package com.mirotix.matrix.api;

import android.content.Context;

import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.Map;

public class AppConfigModule extends BaseApi {

    private static final String LOG_TAG = AppConfigModule.class.getSimpleName();


    public AppConfigModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "getAppConfig"
        };
    }

    @Override
    public void invoke(String functionName, Map args, ICallback callback) {

        // Any other function name is ignored and the callback is never called.
        if (functionName.equals("getAppConfig")) {
            Map config = MatrixServices.getInstance().getSession().getConfig().getAppConfig();
            callback.onSuccess(config);
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


}
