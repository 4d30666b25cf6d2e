/*
 * Owns the sixteen API modules built for one Activity and dispatches Flutter calls to them. The
 * constructor creates each module, calls its onCreate in list order, and then registers with the
 * Application for lifecycle callbacks. invoke picks the first module whose apis() names the
 * event's method, falling back to EmptyApi, and passes it the method, arguments and callback.
 * Resume, pause and destroy of the owning Activity are relayed to every module, and destroy also
 * unregisters the manager.
 */
package com.mirotix.matrix.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mirotix.matrix.api.AppConfigModule;
import com.mirotix.matrix.api.AppletModule;
import com.mirotix.matrix.api.EmptyApi;
import com.mirotix.matrix.api.message.DocumentModule;
import com.mirotix.matrix.api.message.LoadMessageModule;
import com.mirotix.matrix.api.message.LocationModule;
import com.mirotix.matrix.api.message.MarkAllAsReadModule;
import com.mirotix.matrix.api.message.SelectDocumentModule;
import com.mirotix.matrix.api.room.DisposeRoomModule;
import com.mirotix.matrix.api.room.GetContactsModule;
import com.mirotix.matrix.api.room.GetRoomMembersModule;
import com.mirotix.matrix.api.room.GetRoomsModule;
import com.mirotix.matrix.api.room.SendMessageModule;
import com.mirotix.matrix.api.room.SetRoomTagModule;
import com.mirotix.matrix.api.userinfo.GetUserInfoModule;
import com.mirotix.matrix.api.userinfo.LoginModule;
import com.mirotix.matrix.api.userinfo.SessionModule;
import com.mirotix.matrix.interfaces.Event;
import com.mirotix.matrix.interfaces.IApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the API modules of one Activity, routes each call to the module that lists its method,
 * and forwards that Activity's lifecycle to them.
 */
public class ApisManager implements Application.ActivityLifecycleCallbacks {

    private final Activity activity;
    /**
     * Order matters: getApiInstance scans from the front, so if two modules list the same method,
     * the earlier one wins.
     */
    private final List<IApi> apis = new ArrayList<>();
    private final IApi emptyApi = new EmptyApi();

    public ApisManager(Activity activity) {
        this.activity = activity;
        apis.add(new AppConfigModule(activity));
        apis.add(new AppletModule(activity));
        apis.add(new DocumentModule(activity));
        apis.add(new SelectDocumentModule(activity));
        apis.add(new LoadMessageModule(activity));
        apis.add(new LocationModule(activity));
        apis.add(new MarkAllAsReadModule(activity));
        apis.add(new DisposeRoomModule(activity));
        apis.add(new GetContactsModule(activity));
        apis.add(new GetRoomMembersModule(activity));
        apis.add(new GetRoomsModule(activity));
        apis.add(new SendMessageModule(activity));
        apis.add(new SetRoomTagModule(activity));
        apis.add(new GetUserInfoModule(activity));
        apis.add(new LoginModule(activity));
        apis.add(new SessionModule(activity));
        for (IApi api : apis) {
            api.onCreate();
        }
        // Registration happens after the Activity already exists, so the modules see no resume
        // until the first one after this point.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public IApi getApiInstance(Event event) {
        for (IApi api : apis) {
            // This is an exact, case-sensitive match: a module whose apis() lists "login" gets
            // only calls named exactly "login".
            if (Arrays.asList(api.apis()).contains(event.getMethod())) {
                return api;
            }
        }
        // Unknown methods go to EmptyApi rather than null, so invoke never needs a null check.
        return emptyApi;
    }

    public void invoke(Event event) {
        getApiInstance(event).invoke(event.getMethod(), event.getArguments(), event.getCallback());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The Application reports every Activity, so events from other activities are filtered out
        // by identity.
        if (activity == this.activity) {
            for (IApi api : apis) {
                api.onResume();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            for (IApi api : apis) {
                api.onPause();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            for (IApi api : apis) {
                api.onDestroy();
            }
            // Unregistering lets the Application drop its reference to this manager once its
            // Activity is gone.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
