/*
 * Callback with one method taking a JSON result and another signaling completion.
 */
package com.mirotix.kit

import org.json.JSONObject

interface JsonCallback {
    fun onResult(result: JSONObject)
    fun onComplete()
}
