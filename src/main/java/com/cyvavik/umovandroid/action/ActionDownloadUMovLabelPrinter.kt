/*
 * Reads the download address from SystemParametersService. A null or empty address shows the
 * not-installed string; otherwise a view intent for the parsed address is put on the result.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyvavik.umovandroid.service.SystemParametersService

/**
 * The label printer app is not installed: opens the address the system parameters give to
 * download it. The companion names the app and how labels are handed to it.
 */
class ActionDownloadUMovLabelPrinter(activity: Activity) : LinkedAction(activity) {

    /**
     * UMOV_LABEL_PRINTER is built by appending .PRINT_LABEL to the package name; doAction uses
     * none of these constants.
     */
    companion object {
        val UMOV_LABEL_PRINTER_PACKAGE = "com.cyvavik.umovlabelprinter"
        val UMOV_LABEL_PRINTER = "$UMOV_LABEL_PRINTER_PACKAGE.PRINT_LABEL"
        val UMOV_LABEL_PRINTER_LABEL_FIELD = "labelFilePath"
        val UMOV_LABEL_PRINTER_DIRECTORY = "UMovLabelPrinter"
    }

    override fun doAction() {
        val url = SystemParametersService(activity).systemParameters.urlToDownloadUMovMeLabelPrinter
        if (TextUtils.isEmpty(url)) {
            result.setMessage(activity.getString(com.cyvavik.pesquiseja.R.string.labelPrinterAppNotInstalled))
        } else {
            result.intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
    }

    override fun saveStateForRestore() {
    }

    override fun undoAction() {
    }
}
