/*
 * Builds a printable label from a label template field stored during an activity, saves it as a
 * text file and sends the file path to an external label printer app by intent. execute finds the
 * activity's sections and the label field's stored text. It replaces each angle-bracket
 * alternative id placeholder with the stored value of that field. When volume tags are present, it
 * repeats the label once per volume. When the task does not sync after finishing, the path is also
 * kept in FileUtils, so callUmovPrinterLabelIfNecessary can send it again later and then clear it.
 */
package com.cyvavik.umovandroid.service

import android.content.Context
import android.content.Intent
import com.cyvavik.umovandroid.action.ActionDownloadUMovLabelPrinter
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.ActivityHistorical
import com.cyvavik.umovandroid.model.ActivityTask
import com.cyvavik.umovandroid.model.FieldHistorical
import com.cyvavik.umovandroid.model.Section
import com.cyvavik.umovandroid.util.FileUtils

class ExecutePrintLabelStructuralFunctionService(private val context: Context) {
    /**
     * While these stay null, each getter below returns a new service instance on every call.
     */
    private var sectionService: SectionService? = null
    private var fieldService: FieldService? = null
    private var fieldHistoricalService: FieldHistoricalService? = null

    /**
     * Returns the text of the match at index, or an empty string when nothing matches. index must
     * be below the match count, and callers pass 0, so only the first match counts.
     */
    private fun getElementWasFoundByRegex(
        regexToProtocolInLabel: String,
        labelPrinter: String,
        index: Int
    ): String {
        val elementsFound = getFindElementToProtocolInLabel(regexToProtocolInLabel, labelPrinter)

        return if (elementsFound.isNotEmpty()) {
            elementsFound[index].value
        } else {
            ""
        }
    }

    /**
     * True when any of the three tag texts is non-empty, meaning at least one volume tag was
     * found.
     */
    private fun hasOnlyElementFound(
        bulkVolumeProtocolFounded: String,
        bulkVolumeBarCodeProtocolFounded: String,
        totalVolumeBarCodeProtocolFounded: String
    ) = ((bulkVolumeProtocolFounded.isNotEmpty()) || (bulkVolumeBarCodeProtocolFounded.isNotEmpty())
            || (totalVolumeBarCodeProtocolFounded.isNotEmpty()))

    /**
     * Collects every match of the pattern in the label text, and the pattern is compiled again on
     * each call.
     */
    private fun getFindElementToProtocolInLabel(
        regexToProtocolInLabel: String,
        labelPrinter: String
    ) = Regex(regexToProtocolInLabel).findAll(labelPrinter).toList()

    /**
     * Only tasks with the don't-sync-after-finish communication type keep the path for a later
     * print by callUmovPrinterLabelIfNecessary.
     */
    private fun setFilePathToPrintWhenActivityTaskDontSync(
        path: String,
        activityTask: ActivityTask
    ) {
        if (activityTask.isCommunicationTypeEqualsDontSyncAfterFinish()) {
            val fileUtils = FileUtils
            fileUtils.filePathToPrintIfNecessary = path
        }
    }

    /**
     * A missing historical or a blank value becomes an empty string, so a placeholder with no data
     * is removed from the label.
     */
    fun getFieldValue(fieldHistorical: FieldHistorical?) =
        if (fieldHistorical != null && fieldHistorical.value.isNotBlank()) {
            fieldHistorical.value
        } else {
            ""
        }

    fun prepareLabelToPrint(
        labelPrinter: String,
        sectionsWithPrintFunction: MutableList<Section>
    ): String {
        var newLabelPrinterToAllFieldsReplaced = labelPrinter

        // Placeholders are angle brackets around letters, digits and underscores. For example,
        // <CLIENT_1> gives the alternative id CLIENT_1.
        val fieldsFoundInLabel = getFindElementToProtocolInLabel("<[0-9a-zA-Z\\_]*>", labelPrinter)

        fieldsFoundInLabel.forEach { field ->
            val fieldToReplace = field.value
            val fieldAlternativeId = fieldToReplace.removePrefix("<").removeSuffix(">")

            val fieldToFindValue =
                getFieldService().retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(
                    sectionsWithPrintFunction,
                    fieldAlternativeId
                )

            // An empty historical is used when the field or its historical is missing
            val fieldValueHistorical = if (fieldToFindValue != null) {
                getFieldHistoricalService().retrieveByFieldId(fieldToFindValue.id)
            } else {
                FieldHistorical()
            } ?: FieldHistorical()

            // replace changes every occurrence, so a repeated placeholder is filled everywhere on
            // its first match, and later matches of it find nothing left. trim runs on the whole
            // label after each replacement.
            newLabelPrinterToAllFieldsReplaced = newLabelPrinterToAllFieldsReplaced.replace(
                fieldToReplace, getFieldValue(fieldValueHistorical)

            ).trim()

        }

        return newLabelPrinterToAllFieldsReplaced

    }

    /**
     * With bulkVolume 3 and a label containing #contador_volumes#, the result is three copies
     * joined with no separator, with that tag set to 0001, 0002 and 0003. #total_volumes_barcode#
     * becomes 0003 in each copy. If a tag is present and bulkVolume is 0 or less, the result is
     * empty.
     */
    fun createLabelToPrintWithBulkTotal(
        labelToPrint: String,
        bulkVolume: Int
    ): String {
        val labelToPrintBuilder = StringBuilder()

        // The escaped hash matches a literal hash, so each found value is the tag text itself.
        val bulkVolumeProtocolFounded =
            getElementWasFoundByRegex("\\#contador_volumes#", labelToPrint, 0)
        val bulkVolumeBarCodeProtocolFounded =
            getElementWasFoundByRegex("\\#contador_volumes_barcode#", labelToPrint, 0)
        val totalVolumeBarCodeProtocolFounded =
            getElementWasFoundByRegex("\\#total_volumes_barcode#", labelToPrint, 0)

        // When a volume tag is present, one copy of the label is appended per volume,
        // with the tags replaced by the current volume and the total volume
        if (hasOnlyElementFound(
                bulkVolumeProtocolFounded,
                bulkVolumeBarCodeProtocolFounded,
                totalVolumeBarCodeProtocolFounded
            )
        ) {
            for (currentBulkVolume in 1..bulkVolume) {
                // Each copy starts from the unchanged label, so replacements from the previous
                // volume do not carry over.
                var newLabelToPrintWithBulkTotal: String = labelToPrint

                if (bulkVolumeProtocolFounded.isNotEmpty()) {
                    newLabelToPrintWithBulkTotal = newLabelToPrintWithBulkTotal.replace(
                        bulkVolumeProtocolFounded,
                        currentBulkVolume.toString().padStart(4, '0')

                    ).trim()
                }

                if (bulkVolumeBarCodeProtocolFounded.isNotEmpty()) {
                    newLabelToPrintWithBulkTotal = newLabelToPrintWithBulkTotal.replace(
                        bulkVolumeBarCodeProtocolFounded,
                        currentBulkVolume.toString().padStart(4, '0')

                    ).trim()
                }

                if (totalVolumeBarCodeProtocolFounded.isNotEmpty()) {
                    newLabelToPrintWithBulkTotal = newLabelToPrintWithBulkTotal.replace(
                        totalVolumeBarCodeProtocolFounded,
                        bulkVolume.toString().padStart(4, '0')
                    ).trim()
                }

                labelToPrintBuilder.append(newLabelToPrintWithBulkTotal)
            }
        } else {
            labelToPrintBuilder.append(labelToPrint)
        }

        return labelToPrintBuilder.toString()
    }

    fun getFieldService() = fieldService ?: FieldService(context)

    fun getFieldHistoricalService() =
        fieldHistoricalService ?: FieldHistoricalService(context)

    fun getSectionService() = sectionService ?: SectionService(context)

    fun execute(activityTask: ActivityTask, activityHistorical: ActivityHistorical) {
        val sectionsWithPrintFunction = getSectionService().retrieveSectionsFromActivity(
            activityTask,
            TaskExecutionManager.getInstance()
        ).queryResult

        val printLabelFieldFound =
            getFieldService().retrievePrintDPLLabelFieldStructuralFunctionField(
                sectionsWithPrintFunction
            )

        if (printLabelFieldFound != null) {
            // The label field must have a stored value for this activity, or the double-bang
            // throws.
            val labelToPrintBeforeReplaceFieldsValue = getFieldHistoricalService()
                .getFieldHistoricalByActivityHistoricalIdAndFieldId(
                    activityHistorical.id, printLabelFieldFound.id
                )!!

            // A blank label gives an empty path, which skips both keeping the path and printing.
            val fileFullPath = if (labelToPrintBeforeReplaceFieldsValue.isNotBlank()) {
                // The current time in milliseconds becomes the file name, so separate calls
                // normally write separate files.
                val currentDate = System.currentTimeMillis()
                // Sections must be non-null here, or the double-bang throws.
                val bulkVolume = getBulkTotal(sectionsWithPrintFunction!!)

                val labelToPrint =
                    prepareLabelToPrint(
                        labelToPrintBeforeReplaceFieldsValue,
                        sectionsWithPrintFunction
                    )

                val labelToPrintWithBulkTotal: String = createLabelToPrintWithBulkTotal(
                    labelToPrint = labelToPrint,
                    bulkVolume = bulkVolume,
                )

                FileUtils.saveFileInStorageAndReturnPath(
                    filename = currentDate.toString(),
                    data = labelToPrintWithBulkTotal,
                    directory = ActionDownloadUMovLabelPrinter.UMOV_LABEL_PRINTER_DIRECTORY,
                    extension = ".txt"
                )
            } else {
                ""
            }
            if (fileFullPath.isNotBlank()) {
                setFilePathToPrintWhenActivityTaskDontSync(fileFullPath, activityTask)
                callUmovLabelPrinter(fileFullPath)
            }
        }

    }

    fun callUmovPrinterLabelIfNecessary() {
        // Prints a label file whose path was kept earlier, if there is one
        val fileUtils = FileUtils
        val pathToPrint = fileUtils.filePathToPrintIfNecessary

        if (pathToPrint.isNotBlank()) {
            callUmovLabelPrinter(pathToPrint)
            // Clearing the path after sending stops later calls from sending the same file again.
            fileUtils.filePathToPrintIfNecessary = ""
        }
    }

    /**
     * Reads the value of the field with alternative id TOTAL_VOLUMES. A missing field, a blank
     * value or non-numeric text gives 1, so " 12 " gives 12 and "abc" gives 1.
     */
    private fun getBulkTotal(sectionsWithPrintFunction: MutableList<Section>): Int {
        val fieldWithAlternativeIdToDiscoverBulkTotal = getFieldService()
            .retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(
                sectionsWithPrintFunction,
                "TOTAL_VOLUMES"
            )

        val bulkTotalValue = if (fieldWithAlternativeIdToDiscoverBulkTotal != null) {
            getFieldValue(
                getFieldHistoricalService().retrieveByFieldId(
                    fieldWithAlternativeIdToDiscoverBulkTotal.id
                )
            )
        } else {
            ""
        }

        return if (bulkTotalValue.isNotBlank()) {
            bulkTotalValue.trim().toIntOrNull() ?: 1
        } else {
            1
        }
    }

    private fun callUmovLabelPrinter(filePath: String) {
        // The intent targets the printer app's package directly, and startActivity throws
        // ActivityNotFoundException if no activity there handles the action.
        val intent = Intent(ActionDownloadUMovLabelPrinter.UMOV_LABEL_PRINTER)
        intent.setPackage(ActionDownloadUMovLabelPrinter.UMOV_LABEL_PRINTER_PACKAGE)
        intent.putExtra(ActionDownloadUMovLabelPrinter.UMOV_LABEL_PRINTER_LABEL_FIELD, filePath)
        context.startActivity(intent)
    }

}
