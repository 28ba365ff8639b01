package com.norvovia.utils

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.norvovia.ui.HomeActivity

object IntentUtils {

    /** Home in a new task, in place of every page of the old account. */
    fun startHomeActivityByAccountChanged(activity: Activity) {
        activity.startActivity(
            Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /** The QR scanner's page. */
    fun startQRCodeScan(activity: FragmentActivity): Intent =
        ScanContract().createIntent(activity, ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE).setBeepEnabled(false))
}
