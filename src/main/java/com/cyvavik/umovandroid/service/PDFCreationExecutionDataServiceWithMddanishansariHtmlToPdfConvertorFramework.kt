/*
 * Builds an HTML summary of the current task execution and passes it, with a target file, to
 * htmlToPdfConverter together with an error callback and a success callback. The success callback
 * shares the file it receives. convertHtmlToPdf must run first, because it sets the activity and
 * section list that the private helpers read.
 */
package com.cyvavik.umovandroid.service

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.lib.util.DateFormatter
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference

import java.io.File
import java.util.Calendar

import og.b_2

class PDFCreationExecutionDataServiceWithMddanishansariHtmlToPdfConvertorFramework {

    /**
     * Set only by convertHtmlToPdf. The `!!` uses in sharePdfFile and the error callback throw if
     * that method has not run.
     */
    private var activity: Activity? = null
    private var sectionsConference: List<SectionConference>? = null
    /**
     * lateinit: assigned in convertHtmlToPdf just before use, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var htmlToPdfConverter: b_2

    /**
     * Concatenates the page in a fixed order: style block, application description, location (only
     * when the current task has one), agent name, current localized date and time, and the current
     * activity task description. Then, for each section that has at least one item conference, it
     * adds the section, each item and that item's field historicals. Field types "AR", "VD", "DC"
     * and "I" are left out of the output.
     */
    private fun getHtmlContent(): String {
        var htmlFileContent = ""
        val dateFormatter = DateFormatter()
        val fieldHistoricalService = FieldHistoricalService(activity)
        htmlFileContent += "<!DOCTYPE html><html><body><style>\n" +
                "    .large-text {\n" +
                "      font-size: 26px;\n" +
                "    }\n" +
                "  </style>"
        val systemParametersService = SystemParametersService(activity)
        val applicationDescription =
            systemParametersService.getSystemParameters().applicationDescription
        htmlFileContent += "<center><h1>$applicationDescription</h1></center>"
        if (TaskExecutionManager.getInstance().currentTask.location != null) {
            val location = TaskExecutionManager.getInstance().currentTask.location
            htmlFileContent += "<center><b><span class=\"large-text\">${location?.description}</span></b></center>"
        }
        val agentService = AgentService(activity)
        val agent = agentService.currentAgent
        htmlFileContent += "<center><span class=\"large-text\">${agent.name}</span></center>"
        val currentDate = Calendar.getInstance()
        val dateAsString =
            DateFormatter().convertDateAndTimeToStringLocalizedFormat(currentDate.time)
        htmlFileContent += "<center><span class=\"large-text\">$dateAsString</span></center>"
        val description =
            TaskExecutionManager.getInstance().currentActivityTask.description
        htmlFileContent += "<center><h1>$description</h1></center>"
        sectionsConference?.forEach { sectionConference ->
            val itemConferences = sectionConference.getItemsConferences()
            // Sections without item conferences contribute nothing, not even their heading.
            if (itemConferences.isNotEmpty()) {
                htmlFileContent += sectionConference.section.toHtml()
                sectionConference.getItemsConferences().forEach { itemConference ->
                    htmlFileContent += itemConference.toHtml()
                    itemConference.fieldHistoricals.forEach {
                        if (!it.fieldType.equals("AR") && !it.fieldType.equals("VD") &&
                            !it.fieldType.equals("DC") && !it.fieldType.equals("I")
                        ) {
                            htmlFileContent += it.toHtml(dateFormatter, fieldHistoricalService)
                        }

                    }
                }
            }
        }
        htmlFileContent += "</body></html>"
        return htmlFileContent
    }

    /**
     * FileProvider.getUriForFile requires this authority to match a provider declared in the
     * manifest, and the file must lie under one of its configured paths, otherwise it throws
     * IllegalArgumentException.
     */
    private fun sharePdfFile(pdfFile: File) {
        val fileUri = FileProvider.getUriForFile(
            activity!!,
            "com.cyvavik.pesquiseja.provider",
            pdfFile
        )
        var builder = ShareCompat.IntentBuilder(activity!!)
        val mimeType = "application/pdf"
        builder = builder.setStream(fileUri)
        val intent = builder.getIntent()
        // Grants the app picked in the chooser temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.data = fileUri
        intent.type = mimeType
        val chooser = Intent.createChooser(intent, activity!!.getString(R.string.share))
        activity!!.startActivity(chooser)
    }

    /**
     * The output is always the same file name from R.string.resumePDFFile inside the app-specific
     * external Documents directory, so each call targets the same path. The HTML is fully built on
     * the calling thread before the converter is created.
     */
    fun convertHtmlToPdf(activity: Activity, sectionsConference: List<SectionConference>) {
        this.activity = activity
        this.sectionsConference = sectionsConference
        val dir = this.activity?.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val pdfFileName = this.activity?.getString(R.string.resumePDFFile)
        val pdfFile = File(dir, pdfFileName)
        val htmlContent = getHtmlContent()
        htmlToPdfConverter = b_2(activity)
        htmlToPdfConverter.a(pdfFile, htmlContent, {
            e ->
            run {
                e.printStackTrace()
                // The error callback may run off the main thread, so the toast is made and shown
                // through runOnUiThread.
                this.activity!!.runOnUiThread {
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }, {
                // On success, the file passed back to this callback is the one offered through the
                // share sheet.
                file ->
            run {
                sharePdfFile(file)
            }
        })
    }


}
