/*
 * Answers the applet's "getLocation" API by running the registry's AppletService initialize call
 * with this handler's context and relaying its outcome: a result object goes back as success, and
 * completion is reported as failure.
 */
package applet.location;

import android.content.Context;

import app.api.ApiHandler;
import app.bridge.ApiCallback2;

import com.mirotix.kit.AppletService;
import registry.ServiceRegistry;
import com.mirotix.kit.JsonCallback;

import org.json.JSONObject;

public class LocationHandler extends ApiHandler {
    public LocationHandler(Context context) {
        super(context);
    }

    @Override
    public void handleEvent(String apiName, JSONObject req, final ApiCallback2 callback) {
        // The API name and request object are not used, and the JSON the service delivers is
        // passed on to the applet unchanged.
        ServiceRegistry.getInstance()
                .getService(AppletService.class)
                .initialize(getContext(), new JsonCallback() {
                    @Override
                    public void onResult(JSONObject object) {
                        callback.onSuccess(object);
                    }

                    @Override
                    public void onComplete() {
                        callback.onFail();
                    }
                });
    }

    @Override
    public String[] apis() {
        return new String[]{"getLocation"};
    }
}
