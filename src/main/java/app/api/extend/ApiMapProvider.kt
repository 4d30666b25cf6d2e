/*
 * Declares a source of ApiExtension entries keyed by name.
 */
package app.api.extend

import app.bridge.ApiExtension

interface ApiMapProvider {
    fun getApiMap(): Map<String, ApiExtension>
}
