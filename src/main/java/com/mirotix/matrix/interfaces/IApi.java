/*
 * A lifecycle-aware API module that lists its method names and runs them.
 */
package com.mirotix.matrix.interfaces;

import java.util.Map;

public interface IApi extends ILifecycle {

    String[] apis();

    void invoke(String method, Map map, ICallback callback);
}
