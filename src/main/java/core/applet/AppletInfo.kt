package core.applet

import io.reactivex.Observable

/**
 * What the host's applet store answers about an applet, delivered when subscribed.
 */
typealias AppletInfo = Observable<Any>
