package app.bridge;

import android.app.Activity;
import android.content.Intent;

import com.mirotix.matrix.constants.Constants;
import com.mirotix.matrix.interfaces.Event;
import com.mirotix.matrix.services.MatrixServices;

import io.flutter.plugin.common.PluginRegistry;

/**
 * This forwards activity results to the API instance chosen by the stored event.
 */
public class ActivityResultBridge implements PluginRegistry.ActivityResultListener {

    private Event event;

    public ActivityResultBridge(Activity activity) {
    }

    /**
     * This must be called before a matching result arrives, because the event is dereferenced when
     * forwarding.
     */
    public void setEvent(Event event){
        this.event = event;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // only the two request codes started through the API instances are forwarded
        if(requestCode == Constants.REQUEST_CODE_CHOOSE||requestCode==Constants.REQUEST_CODE_LOCATION_CHOOSE){
            MatrixServices.getInstance().getApisManager().getApiInstance(event).onActivityResult(requestCode,resultCode,data,event.getCallback());
            return true;
        }
        // Other codes are left to the host's later listeners.
        return false;
    }
}
