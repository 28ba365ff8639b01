/*
 * Shows a plain two-button platform AlertDialog for an activity, with callers' actions on its
 * buttons.
 */
package com.norvovia.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

object DialogHelper {

    /** A two-button dialog; each button runs its action and closes it. */
    fun showConfirmDialog(
        activity: FragmentActivity,
        title: String,
        content: String,
        confirm: String,
        cancel: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        // The dialog closes itself after either click. Back or an outside touch cancels it without
        // calling onCancel.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(confirm) { _, _ -> onConfirm() }
            .setNegativeButton(cancel) { _, _ -> onCancel() }
            .show()
    }
}
