/*
 * Hands an applet's contact fields to the system contacts app as an insert intent, so the user
 * finishes saving the contact there. handleEvent sends "addPhoneContact" to addPhoneContact, which
 * checks for a first name, builds one display name plus the other extras, and starts the activity.
 */
package app.api.device

import android.app.Activity
import app.api.ApiHandler
import app.bridge.ApiCallback2
import org.json.JSONObject
import android.content.Intent
import android.provider.ContactsContract

//添加联系人到通讯录
class AddPhoneContactApi(mActivity: Activity) : ApiHandler(mActivity) {

    override fun apis(): Array<String> {
        return arrayOf("addPhoneContact")
    }

    override fun handleEvent(event: String, param: JSONObject, callback: ApiCallback2) {
        when (event) {
            "addPhoneContact" -> addPhoneContact(param, callback)
        }
    }

    private fun addPhoneContact(
        param: JSONObject,
        callback: ApiCallback2
    ) {
        val firstName = param.optString("firstName")
        // firstName is the only required field; without it the call fails before any intent is
        // built.
        if (firstName.isEmpty()) {
            callback.onFail()
            return
        }
        // Name parts are joined with no separator in last, middle, first order, skipping empty
        // ones: lastName "Li", no middleName and firstName "Wei" give "LiWei".
        val name = listOf(param.optString("lastName"), param.optString("middleName"), firstName)
            .filter { it.isNotEmpty() }.joinToString("")
        val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
            .putExtra(ContactsContract.Intents.Insert.NAME, name)
            .putExtra(ContactsContract.Intents.Insert.PHONE, param.optString("mobilePhoneNumber"))
            .putExtra(ContactsContract.Intents.Insert.EMAIL, param.optString("email"))
            .putExtra(ContactsContract.Intents.Insert.COMPANY, param.optString("organization"))
            .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, param.optString("title"))
            .putExtra(ContactsContract.Intents.Insert.NOTES, param.optString("remark"))
        getContext().startActivity(intent)
        // Success is reported as soon as the activity is started, not when the user saves the
        // contact.
        callback.onSuccess(JSONObject())
    }

    companion object
}
