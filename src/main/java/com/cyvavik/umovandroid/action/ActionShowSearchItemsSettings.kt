/*
 * Shows a dialog where the user picks which item fields are searched in the current section and
 * which extra scan type is used, then passes the choices to ActionSaveSearchItemsSettings.
 * doAction moves to the UI thread, clears the shared pending list, inflates the layout, wires the
 * checkboxes, the custom-field list, the extra-search picker and the save button, and shows the
 * dialog. Saved settings for the section are loaded once, when the object is built. Checkbox
 * toggles edit or create SearchItemsSettings records and append them to the companion list, which
 * the save action receives.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.adapter.SearchItemsSettingsCustomFieldsListAdapter
import com.cyvavik.umovandroid.component.TTUniqueListNew
import com.cyvavik.umovandroid.lib.theme.CustomTheme
import com.cyvavik.umovandroid.lib.vo.SimpleModel
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.MobileParameters
import com.cyvavik.umovandroid.model.SearchItemsSettings
import com.cyvavik.umovandroid.service.CustomFieldService
import com.cyvavik.umovandroid.service.CustomThemeService
import com.cyvavik.umovandroid.service.MobileParametersService
import com.cyvavik.umovandroid.service.SearchItemsSettingsService

class ActionShowSearchItemsSettings(val currentActivity: Activity) : LinkedAction(currentActivity) {

    val customTheme: CustomTheme = CustomThemeService(currentActivity).customTheme
    lateinit var searchItemsSettingsCustomFieldListAdapter: SearchItemsSettingsCustomFieldsListAdapter
    val customFieldService = CustomFieldService(currentActivity)
    val searchItemsSettingsService = SearchItemsSettingsService(currentActivity)
    /**
     * Loaded once from the current section id and shared by the checkbox lookup and the
     * custom-field adapter, so toggles change these objects in place.
     */
    var searchItemsSetttingsBySectionId: List<SearchItemsSettings> =
        searchItemsSettingsService.retrieveBySectionId(TaskExecutionManager.getInstance().currentSection.id)
    var mobileParameters: MobileParameters = MobileParametersService(currentActivity).mobileParameters
    lateinit var dialog: AlertDialog

    /**
     * Stays null until manageAdditionalSearchOptions builds it, and stays null when the section
     * sets its own additional search, in which case the save action gets an empty answer.
     */
    var additionalSearch: TTUniqueListNew? = null

    override fun doAction() {
        showPopupOfConfiguration()
    }

    override fun undoAction() {
    }

    override fun saveStateForRestore() {
    }

    /**
     * Builds a record for a built-in field, never a custom field, tied to the current section, for
     * a checkbox that has no saved setting yet.
     */
    private fun createSearchItemsSettings(recordId: String, toConsult: Boolean): SearchItemsSettings {
        return SearchItemsSettings().apply {
            this.recordId = recordId
            this.toConsult = toConsult
            isCustomField = false
            sectionId = TaskExecutionManager.getInstance().currentSection.id
        }
    }

    private fun setTitle(view: View) {
        view.findViewById<TextView>(com.google.firebase.R.id.title).apply {
            text = activity.resources.getString(R.string.searchSettingsHeader)
            setTextColor(customTheme.componentsPrimaryColor)
        }
    }

    /**
     * Three outcomes: no picker gives "", a picker with an empty answer gives "0", and otherwise
     * the picker's answer is returned. For example, a shown picker left unanswered sends "0" to
     * the save action.
     */
    private fun getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(ttuln: TTUniqueListNew?): String {
        return ttuln?.let {
            val answer = it.answer
            if (TextUtils.isEmpty(answer)) "0"
            else answer
        } ?: ""
    }

    /**
     * Turns the stored type code into its label and preselects it. Codes 0 to 5 match the option
     * ids built in manageAdditionalSearchOptions, and an unknown code gives an empty label. It
     * needs additionalSearch to be built first, or the !! throws.
     */
    private fun loadAnswerForAdditionalSearch() {
        when (mobileParameters.additionalSearchTypeByItems) {
            0 -> getActivity().resources.getString(R.string.none)
            1 -> getActivity().resources.getString(R.string.barCode)
            2 -> getActivity().resources.getString(R.string.qrCode)
            3 -> getActivity().resources.getString(R.string.dataMatrix)
            4 -> getActivity().resources.getString(R.string.barCodeQrcodeOrDatamatrix)
            5 -> getActivity().resources.getString(R.string.nfc)
            else -> ""
        }.also {
            additionalSearch!!.setAnswerWithoutSectionField(mobileParameters.additionalSearchTypeByItems, it)
        }
    }

    private fun manageAdditionalSearchOptions(view: View) {
        val layout = view.findViewById<LinearLayout>(R.id.additionalSearchOptionsContainer)
        // The picker is offered only when the section leaves additionalItemsSearch at 0. Any other
        // value hides the whole container.
        if(TaskExecutionManager.getInstance().currentSection.additionalItemsSearch == 0) {
            val optionsList = ArrayList<SimpleModel>()
            optionsList.add(SimpleModel("0", getActivity().resources.getString(R.string.none), ""))
            optionsList.add(SimpleModel("1", getActivity().resources.getString(R.string.barCode), ""))
            optionsList.add(SimpleModel("2", getActivity().resources.getString(R.string.qrCode), ""))
            optionsList.add(SimpleModel("3", getActivity().resources.getString(R.string.dataMatrix), ""))
            optionsList.add(SimpleModel("4", getActivity().resources.getString(R.string.barCodeQrcodeOrDatamatrix), ""))
            optionsList.add(SimpleModel("5", getActivity().resources.getString(R.string.nfc), ""))

            additionalSearch = TTUniqueListNew(
                getActivity().resources.getString(R.string.additionalSearchOptions),
                getActivity(), optionsList, null, true, false
            )
            loadAnswerForAdditionalSearch()
            // The answer is loaded before createView, so the built view already shows the current
            // choice.
            layout.addView(additionalSearch!!.createView(getActivity(), false))
        }else{
            layout.visibility = View.GONE
        }
    }

    private fun manageApplySettingsAdditional(view: View) {
        view.findViewById<Button>(R.id.applySettings).apply {
            text = currentActivity.resources.getString(R.string.navigationPageFieldsSave)
            setPaintedDrawable(this)
            // The listener reads dialog and the shared list when the button is clicked, not when
            // it is built. By then showSettings has assigned dialog, and the list holds every
            // toggle made since the popup opened.
            setOnClickListener {
                ActionSaveSearchItemsSettings(getActivity(), searchItemsSettingsToUpdate,
                    getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(additionalSearch), dialog).execute()
            }
        }
    }

    private fun manageCheckBoxesCustomFields(view: View) {
        view.findViewById<RecyclerView>(R.id.customFieldsListForConfig).apply {
            layoutManager = LinearLayoutManager(this.context)
            val listCustomFields = customFieldService.retrieveByEntityTypeItemAndAlowedToViewTrue()
            searchItemsSettingsCustomFieldListAdapter =
                SearchItemsSettingsCustomFieldsListAdapter(activity, listCustomFields, searchItemsSetttingsBySectionId)
            adapter = searchItemsSettingsCustomFieldListAdapter

            // Hidden in the same item search modes as the built-in checkboxes.
            if (mustHideFields()) visibility = View.GONE
        }
    }

    private fun manageCheckBoxesIdAlternativeAndDescription(view: View) {
        val idAlternativeBox = view.findViewById<CheckBox>(R.id.idAlternativeCheck)
        val descriptionBox = view.findViewById<CheckBox>(R.id.descriptionCheck)
        val idAlternative = getElementToSearchItemsSettingsByRecordId(SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID)
        val description = getElementToSearchItemsSettingsByRecordId(SearchItemsSettings.DESCRIPTION_RECORD_ID)

        idAlternativeBox.text = activity.resources.getString(R.string.itemSearchCodeField)
        descriptionBox.text = activity.resources.getString(R.string.description)
        // With no saved setting, the box starts unchecked.
        idAlternativeBox.isChecked = idAlternative?.toConsult ?: false
        descriptionBox.isChecked = description?.toConsult ?: false

        // Listeners are attached after isChecked is set, so setting the first state does not add
        // entries to the update list.
        onCheckedIdAlternativeOrDescription(idAlternativeBox, idAlternative)
        onCheckedIdAlternativeOrDescription(descriptionBox, description)

        // The divider is hidden with both boxes, so no stray separator is left above the
        // custom-field area.
        if (mustHideFields()) {
            view.findViewById<View>(R.id.dividerOne).visibility = View.GONE
            idAlternativeBox.visibility = View.GONE
            descriptionBox.visibility = View.GONE
        }
    }

    // Item search modes 2, 3 and 4 hide the field selection
    private fun mustHideFields(): Boolean {
        val section = TaskExecutionManager.getInstance().currentSection
        return section.itemSearchMode == 3 ||
                section.itemSearchMode == 2 ||
                section.itemSearchMode == 4
    }

    private fun onCheckedIdAlternativeOrDescription(box: CheckBox, settings: SearchItemsSettings?) {
        // With no saved setting, each toggle appends a new record with the box's current state, so
        // turning a box on and then off appends two records for the same recordId. With a saved
        // setting, the same object is changed and appended again on every toggle.
        box.setOnCheckedChangeListener { _, isChecked ->
            if (settings == null) {
                when (box.id) {
                    R.id.descriptionCheck -> searchItemsSettingsToUpdate.add(
                        createSearchItemsSettings(
                            SearchItemsSettings.DESCRIPTION_RECORD_ID, isChecked
                        )
                    )
                    R.id.idAlternativeCheck -> searchItemsSettingsToUpdate.add(
                        createSearchItemsSettings(
                            SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID, isChecked
                        )
                    )
                }
            } else {
                settings.toConsult = isChecked
                searchItemsSettingsToUpdate.add(settings)
            }
        }
    }

    /**
     * SRC_ATOP paints the theme color only over the drawable's opaque pixels, so the rounded shape
     * stays and its color is replaced. The !! throws if the drawable cannot be loaded.
     */
    private fun setPaintedDrawable(button: Button) {
        val buttonDrawable = ResourcesCompat.getDrawable(getActivity().resources, R.drawable.button_with_round_corners,
            null)
        buttonDrawable!!.setColorFilter(customTheme.componentsPrimaryColor, PorterDuff.Mode.SRC_ATOP)
        button.background = buttonDrawable
    }

    private fun showPopupOfConfiguration() {
        currentActivity.runOnUiThread {
            // The list lives in the companion object and outlives each popup, so clearing it here
            // drops toggles left from an earlier, unsaved opening.
            searchItemsSettingsToUpdate.clear()
            val view = currentActivity.layoutInflater.inflate(R.layout.layout_search_items_settings, null)
            setTitle(view)
            manageCheckBoxesIdAlternativeAndDescription(view)
            manageCheckBoxesCustomFields(view)
            manageAdditionalSearchOptions(view)
            manageApplySettingsAdditional(view)
            showSettings(view)
        }
    }

    private fun showSettings(view: View) {
        // The dialog closes on a touch outside and asks for no title bar, since setTitle fills the
        // layout's own title view.
        val builder = AlertDialog.Builder(currentActivity, R.style.AppCompatAlertDialogStyle)
        builder.setView(view)
        dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()
    }

    /**
     * Returns the first loaded setting whose recordId matches, or null when the section has none
     * saved for that field.
     */
    fun getElementToSearchItemsSettingsByRecordId(recordId: String): SearchItemsSettings? {
        return searchItemsSetttingsBySectionId.find { it.recordId == recordId }
    }

    companion object {
        /**
         * Shared by every instance of this action. It is filled by checkbox listeners on the UI
         * thread and handed to the save action as is.
         */
        val searchItemsSettingsToUpdate = ArrayList<SearchItemsSettings>()
    }
}
