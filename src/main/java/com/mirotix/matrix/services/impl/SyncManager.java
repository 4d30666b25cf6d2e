package com.mirotix.matrix.services.impl;

import com.mirotix.matrix.services.MatrixServices;

import org.matrix.androidsdk.MXSession;

/**
 * Starts the primary session's sync: the initial sync, then its live event stream.
 */
public class SyncManager {

    public void start() {
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        // Before a session exists this does nothing and reports nothing.
        if (session != null) {
            session.startEventStream(null);
        }
    }
}
