/* Stand-in for Anko's alert builder (Anko is not served): an AlertDialog with a message, a title and buttons. */
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Anko's AlertBuilder is a generic interface with more buttons; this class offers only the
 * positive one.
 */
class AlertBuilder(context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    fun positiveButton(text: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): DialogInterface = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder {
    return AlertBuilder(this).apply {
        setMessage(message)
        if (title != null) {
            setTitle(title)
        }
        init?.invoke(this)
    }
}
