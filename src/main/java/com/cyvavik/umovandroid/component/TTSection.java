/*
 * Shows a field's referenced section as a RecyclerView of items built by ItemsAdapter.
 * loadElementsToShowOnSectionListElements fetches the section and its items, but only when the
 * field's input method equals 1. It fetches those items with some incomplete field historical for
 * the current activity historical and the current task's location. It has to run before
 * createView, because the adapter is built from items and section only there. hasValidContent
 * depends on that same list, and the parcel form stores only the base state plus the section type
 * tag.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapter;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.List;

public class TTSection extends TTComponent {

    /**
     * Stays null until loadElementsToShowOnSectionListElements fills it; hasValidContent treats
     * both null and empty as invalid.
     */
    private List<Item> items;
    private RecyclerView sectionItemsList;
    private SectionService sectionService;
    private Section section;
    private ItemService itemService;

    /**
     * The services built here from the context are the ones the loading method uses.
     */
    public TTSection(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.ttsection, taskExecutionManager);
        sectionService = new SectionService(context);
        itemService = new ItemService(context);
    }

    private void configureSectionItemsElements(Activity context) {
        // Auto-measure lets the list take the height of its content inside the field layout.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setAutoMeasureEnabled(true);
        sectionItemsList.setLayoutManager(mLayoutManager);
    }

    /**
     * The adapter receives the current items and section, so later reloads reach the screen only
     * after createView runs again.
     */
    private void loadAdapaterForSectionItemsElements(Activity context) {
        ItemsAdapter sectionItemsAdapter = new ItemsAdapter(
                                        context,
                                        this.items,
                                        this.section,
                                        true,
                                        null,
                                        this.taskExecutionManager.getCurrentSection(),
                                        null,
                                        null,
                                        null,
                                        false);
        this.sectionItemsList.setAdapter(sectionItemsAdapter);
    }

    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent componentFromRestaurationActivity) {
        super.copyPropertiesFromRestauredComponent(componentFromRestaurationActivity);
    }

    @Override
    public View createView(Activity context) {
        View vi = super.createView(context);

        // The list is only looked up and configured when the base class actually created the view.
        if (this.isComponentViewCreated()) {
            this.sectionItemsList = vi.findViewById(R.id.sectionListElements);

            this.configureSectionItemsElements(context);
            this.loadAdapaterForSectionItemsElements(context);
        }

        return vi;
    }

    @Override
    protected void doBackupComponentProperties(Parcel parcel) {
        //nothing to do here since there are no properties to keep on backup parcel
    }

    @Override
    public String getAnswer() {
        return "";
    }

    @Override
    public String getAnswerExternalValue() {
        // Returns null, while getAnswer returns an empty string, so callers must handle null here.
        return null;
    }

    @Override
    public boolean hasValidContent() {
        boolean isValid = false;

        if (items != null && !items.isEmpty()){
            isValid = true;
        }

        return isValid;
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    public void loadElementsToShowOnSectionListElements() {
        // For any other input method, section and items keep their earlier values, which are null
        // initially.
        if (this.field.getInputMethod() == 1){
            long idHistoricalActivity = taskExecutionManager.getCurrentActivityHistorical().getId();
            this.section = this.sectionService.retrieveById(this.field.getReferenceSectionForSectionFieldType());
            this.items = this.itemService.getItemsWithSomeIncompletedFieldHistoricalByActivityHistoricalAndSection(idHistoricalActivity, this.section, this.taskExecutionManager.getCurrentTask().getLocationId());
        }
    }

    @Override
    public void onEditingEnded() {

    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {

    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue)
            throws FieldManipulationException {

    }

    @Override
    protected void writeComponentTypeToParcel(Parcel parcel) {
        // Marks the parcel as holding a section component; no other properties are written, as
        // doBackupComponentProperties shows.
        parcel.writeInt(ComponentBaseType.SECTION_BASE_COMPONENT.getType());
    }

    /**
     * Only the base state is restored, and the services are not created on this path, so loading
     * items needs the constructor that takes a context.
     */
    public TTSection(Parcel source) {
        super(source);
    }
}
