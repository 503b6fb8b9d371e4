/*
 * Drives the search settings dialogs under Robolectric. An action shows a dialog, shownDialog
 * polls until it is showing, and the dialog's RecyclerView is measured and laid out at 1080x1920
 * so that row holders exist to click. Results are read back through the services that store them.
 * Two tests rebind the holder of row 0 to position 1, as a scrolling list reuses holders, and
 * check that a reused row leaves the first field's choice unchanged. The current section 711 is
 * set on TaskExecutionManager, and the item settings read in stored are retrieved by that same id.
 */
package com.cyvavik.umovandroid.screens;

import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowSearchItemsSettings;
import com.cyvavik.umovandroid.action.ActionShowSearchTaskAndLocationFields;
import com.cyvavik.umovandroid.dao.CustomFieldDAO;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SearchItemsSettings;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SearchItemsSettingsService;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The search settings dialogs of the tasks and items screens, and what their save keeps. */
@RunWith(RobolectricTestRunner.class)
public class ScreensSearchSettingsTest {

    /**
     * Used both as the current section and as the key that stored filters settings by.
     */
    private static final long SECTION = 711;

    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        Section section = new Section();
        section.setId(SECTION);
        section.setDescription("Equipamentos");
        // Item search settings are read back by this section's id, so it must match SECTION.
        TaskExecutionManager.getInstance().setCurrentSection(section);
    }

    /**
     * Stores a viewable text item custom field with no function, structural function or sub-type,
     * keyed by central id; settings later refer to it by that id written as a string.
     */
    private void itemField(long centralId, String description) {
        CustomField field = new CustomField();
        field.setCentralId(centralId);
        field.setDescription(description);
        field.setType("T");
        field.setAllowedToView(true);
        field.setOwnerEntityType(CustomFieldEntityType.ITEM);
        field.setStructuralFunction(CustomFieldStructuralFunctionType.WITHOUT_STRUCTURAL_FUNCTION);
        field.setFunction(CustomFieldFunctionType.WITHOUT_FUNCTION);
        field.setSubType(CustomFieldSubType.WITHOUT_SUB_TYPE);
        new CustomFieldDAO(screen).create(field);
    }

    /** What the section's item search consults, as stored. */
    private SearchItemsSettings stored(String recordId) {
        // Linear scan over the section's settings; returns null when no setting has the record id,
        // a case the last test accepts.
        for (SearchItemsSettings setting : new SearchItemsSettingsService(screen).retrieveBySectionId(SECTION))
            if (setting.getRecordId().equals(recordId))
                return setting;
        return null;
    }

    /** The dialog shown last, once it shows. */
    private static Dialog shownDialog() throws InterruptedException {
        // waitFor returning false fails the assertion; the dialog must exist and also be showing,
        // not merely have been created.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog's list laid out, its rows made. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080x1920 specs force a full measure and layout; before a layout pass a
        // RecyclerView has created no holders and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The list's first row scrolled away and used again for the second one, as the list does with its rows. */
    private static void firstRowReusedForTheSecond(RecyclerView list) {
        // Binds position 1 onto the holder already bound to position 0, so its views and listeners
        // now belong to the second entry. A listener still tied to the first entry would change it
        // from here.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
    }

    /** The task search's location description is left out; its row used again leaves the first field searched, and the save keeps both choices. */
    @Test
    public void taskSearchFieldsKeepTheirChoicesWhenARowIsUsedAgain() throws Exception {
        // The dialog may show after execute returns, which is why shownDialog waits rather than
        // reading the latest dialog at once.
        new ActionShowSearchTaskAndLocationFields(screen).execute();
        Dialog dialog = shownDialog();
        RecyclerView fields = laidOut(dialog.findViewById(R.id.searchTaskFields));
        // Clicks the task field in row 1; with the assertions below, row 0 must end selected and
        // row 1 unselected.
        fields.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.taskField).performClick();

        // Rebinding after the click must not carry the click's state onto entry 0.
        firstRowReusedForTheSecond(fields);
        dialog.findViewById(R.id.applySettings).performClick();

        // Waits for the dialog to close before reading, since the saved values are checked only
        // once it is gone.
        assertTrue(waitFor(() -> !dialog.isShowing()));
        List<SearchTaskAndLocationField> saved = new SearchTaskAndLocationFieldsService(screen).loadSearchTaskAndLocationFields();
        assertTrue(saved.get(0).isSelected());
        assertFalse(saved.get(1).isSelected());
    }

    /** The item search consults the first of two item fields only; the first row used again for the second field leaves the first one consulted, and the save keeps both. */
    @Test
    public void itemSearchFieldsKeepTheirChoicesWhenARowIsUsedAgain() throws Exception {
        itemField(501, "Cor");
        itemField(502, "Tamanho");
        SearchItemsSettingsService settingsService = new SearchItemsSettingsService(screen);
        // The last argument matches the consult flag read back later: 501 is consulted and 502 is
        // not.
        settingsService.create(settingsService.mountSearchItemsSettingsModel("501", SECTION, true, true));
        settingsService.create(settingsService.mountSearchItemsSettingsModel("502", SECTION, true, false));
        new ActionShowSearchItemsSettings(screen).execute();
        Dialog dialog = shownDialog();
        RecyclerView fields = laidOut(dialog.findViewById(R.id.customFieldsListForConfig));

        // No click here; only the rebind happens, so both stored flags must come back exactly as
        // created.
        firstRowReusedForTheSecond(fields);
        dialog.findViewById(R.id.applySettings).performClick();

        assertTrue(waitFor(() -> !dialog.isShowing()));
        assertTrue(stored("501").getToConsult());
        assertFalse(stored("502").getToConsult());
    }

    /** The item description checked on a settings dialog closed without saving is not saved by the next dialog's save. */
    @Test
    public void itemSearchChoiceOfADialogClosedUnsavedIsNotSavedByTheNext() throws Exception {
        new ActionShowSearchItemsSettings(screen).execute();
        Dialog closed = shownDialog();
        // The description choice is changed and the dialog is then canceled, not applied.
        closed.findViewById(R.id.descriptionCheck).performClick();
        closed.cancel();

        new ActionShowSearchItemsSettings(screen).execute();
        // Waits until a different dialog is the latest, so next cannot be the canceled one.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != closed));
        Dialog next = shownDialog();
        // Unchecked means the canceled dialog's click did not carry into the new dialog.
        assertFalse(((CheckBox) next.findViewById(R.id.descriptionCheck)).isChecked());
        next.findViewById(R.id.applySettings).performClick();

        assertTrue(waitFor(() -> !next.isShowing()));
        SearchItemsSettings description = stored(SearchItemsSettings.Companion.getDESCRIPTION_RECORD_ID());
        // A missing description setting also counts as not consulted, so null passes as well.
        assertTrue(description == null || !description.getToConsult());
    }
}
