/*
 * Provides a single ApiMapProvider whose map is created empty on first use and reused afterwards.
 */
package app.api.extend.impl

import app.api.extend.ApiMapProvider
import app.bridge.ApiExtension

object ExtendApiRegistry : ApiMapProvider {

    override fun getApiMap(): Map<String, ApiExtension> = extendsApiMap

    private val extendsApiMap: Map<String, ApiExtension> by lazy { mutableMapOf<String, ApiExtension>() }

}
