package app.api.device

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject

//添加联系人到通讯录
class AddPhoneContactApi(mActivity: Activity) : ApiHandler(mActivity) {

    /**
     * Each name listed here must also have a branch in handleEvent, or the call is dropped.
     */
    override fun apis(): Array<String> {
        return arrayOf("addPhoneContact")
    }

    /**
     * Events not listed in the when get no callback at all.
     */
    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "addPhoneContact" -> addPhoneContact(param, callback)
        }
    }

    private fun addPhoneContact(
        param: JSONObject,
        callback: ApiCallback2
    ) {
    }

    companion object
}
