/*
 * Resolves a custom entity field value for a formula operand, in one of two modes chosen by
 * whether fieldIdForRelationship is set. With a relationship, it reads that field's answer and
 * passes the return field, entity, field and answer to the entry manipulator. Returned values are
 * either looked up as entry ids, when the return field is itself linked to a custom entity, or
 * wrapped as plain SimpleModels, and a feature toggle can cut the result to one model. Without a
 * relationship, it reads the manipulator's current entry when it belongs to the same entity. Only
 * operands without a relationship report that they can become SQL.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.customEntity;

import android.text.TextUtils;

import com.cyvavik.umovandroid.expressions.CustomEntityEntryManipulator;
import com.cyvavik.umovandroid.expressions.CustomEntityManipulatorImpl;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.FeatureToggleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("C")
public class CustomEntityOperand extends Operand {

    @FormulaOperandArg(0)
    private String customEntityId;

    @FormulaOperandArg(1)
    private String customFieldId;

    @FormulaOperandArg(2)
    private String customFieldIdToReturn;

    /**
     * Null means no relationship; a value starting with "$" is not reported as a referenced field,
     * and any other value is parsed as a numeric field id.
     */
    @FormulaOperandArg(3)
    private String fieldIdForRelationship;

    /**
     * Created lazily by its getter unless injected through the setter.
     */
    private CustomEntityEntryManipulator customEntityEntryManipulator;
    private CustomEntityManipulatorImpl customEntityManipulator;

    public CustomEntityOperand() {
        super();
    }

    private String getRelationshipAnswer() {
        try {
            // Any failure yields "", so the lookup still runs, with an empty answer.
            return getAnswerFieldIdRelationship(fieldIdForRelationship);

        } catch (Exception e) {
            return "";
        }
    }

    private boolean hasSimpleModels(List<SimpleModel> simpleModels) {
        // Only the first model's description is checked, so a non-empty list whose first
        // description is empty counts as having no models.
        return simpleModels != null && simpleModels.size() > 0 && !TextUtils.isEmpty(simpleModels.get(0).getDescription());
    }

    private boolean isCustomEntityOperandWithRelationship() {
        return this.fieldIdForRelationship != null;
    }

    private boolean isCustomFieldWithCustomEntityDataSourceId() {
        try {
            CustomFieldService customFieldService = new CustomFieldService(getContext());
            // A null or non-numeric return field id throws and is caught, giving false and the
            // plain-string branch.
            Long customFieldIdToLong = Long.parseLong(this.customFieldIdToReturn);
            return customFieldService.isCustomFieldWithCustomEntityRelationship(customFieldIdToLong);

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public ExpressionValue calculateValue() {

        // This empty value is returned whenever no branch below returns earlier or replaces it.
        ExpressionValue val = new ExpressionValue("");

        if (isCustomEntityOperandWithRelationship()) {
            // The toggle is read once per evaluation and applies to both branches.
            FeatureToggle featureToggle = new FeatureToggleService().getFeatureToggle();
            CustomEntityEntryManipulator customEntityEntryManipulator = getCustomEntityEntryManipulator();
            List<String> values = customEntityEntryManipulator.getValueOfFieldOfEntry(this.customFieldIdToReturn, this.customEntityId, this.customFieldId, getRelationshipAnswer());

            if (isCustomFieldWithCustomEntityDataSourceId()) {

                if (!values.isEmpty()) {

                    try {
                        // A non-numeric id throws NumberFormatException, which the catch below
                        // turns into the empty default value.
                        List<Long> valuesAsLong = getArrayAsLongValues(values);
                        CustomEntityEntryService customEntityEntryService = new CustomEntityEntryService(getContext());
                        List<CustomEntityEntry> entries = customEntityEntryService.retrieveByIds(valuesAsLong).getQueryResult();
                        if (entries != null && !entries.isEmpty()) {

                            List<SimpleModel> models = new ArrayList<>(entries.size());

                            for (CustomEntityEntry entry : entries) {
                                // Each model takes the entry's alternative id and description,
                                // with its numeric id stored as a string.
                                models.add(new SimpleModel(entry.getAlternativeId(), entry.getDescription(), String.valueOf(entry.getId())));

                                // With the toggle on, only the first entry is kept, so three
                                // entries give one model.
                                if (featureToggle.isEnableGetOnlyOneRecordOnCustomEntityOperand()) {
                                    break;
                                }
                            }

                            return new ExpressionValue(models);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Each string serves as both alternative id and description, and the toggle cuts
                // the list to one.
                if (!values.isEmpty()) {
                    List<SimpleModel> list = new ArrayList<>(values.size());
                    for (String item : values) {
                        SimpleModel simpleModel = new SimpleModel();
                        simpleModel.setAlternativeId(item);
                        simpleModel.setDescription(item);
                        list.add(simpleModel);

                        if(featureToggle.isEnableGetOnlyOneRecordOnCustomEntityOperand()){
                            break;
                        }
                    }
                    return new ExpressionValue(list);
                }
            }
        } else {
            CustomEntityEntry current = getCustomEntityEntryManipulator().getCurrent();
            // The entity id is compared as text, so customEntityId "42" matches a current entry
            // whose entity id is 42.
            if (current != null && customEntityId.equals(String.valueOf(current.getCustomEntityId()))) {
                CustomEntityEntryService customEntityEntryService = new CustomEntityEntryService(getContext());
                List<SimpleModel> resultFromEntry = customEntityEntryService.getEntryValueToFieldIdentifier(customFieldId, current);
                // The entry's models replace the empty default only when the first one has a
                // description.
                if (hasSimpleModels(resultFromEntry)) {
                    val = new ExpressionValue(resultFromEntry);
                }
            }
        }

        return val;
    }

    @Override
    public boolean canBeConvertedToSQLClause(boolean safeConversion) {
        // The SQL conversion below uses only customEntityId and customFieldId, and relationship
        // operands report false.
        return !isCustomEntityOperandWithRelationship();
    }

    @Override
    public String convertToSQLClause(boolean safeConversion) {
        CustomEntityEntryService cees = new CustomEntityEntryService(getContext());

        // "description" and "alternativeId" select built-in entry attributes by name; any other
        // value is parsed as a central custom field id, and Long.valueOf throws on non-numeric
        // text.
        if (customFieldId.equals("description")) {
            return cees.convertEntryDescriptionToSQLClauseWithCustomEntityId(Long.valueOf(customEntityId), safeConversion);
        } else if (customFieldId.equals("alternativeId")) {
            return cees.convertEntryAlternativeIdToSQLClauseWithCustomEntityId(Long.valueOf(customEntityId), safeConversion);
        } else {
            return cees.convertEntryCustomFieldToSQLClause(
                    new CustomFieldService(getContext()).retrieveByCentralId(Long.valueOf(customFieldId)), safeConversion);
        }

    }


    /**
     * "15" gives true and "description" gives false, which separates custom field ids from
     * built-in attribute names.
     */
    public boolean fieldIsCustomField() {
        try {
            Long.parseLong(this.customFieldId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Throws NumberFormatException at the first non-numeric item, and calculateValue catches it.
     */
    public List<Long> getArrayAsLongValues(List<String> items) {
        List<Long> longItems = new ArrayList<>(items.size());

        for (String item : items) {
            longItems.add(Long.parseLong(item));
        }

        return longItems;
    }

    public CustomEntityEntryManipulator getCustomEntityEntryManipulator() {
        if (customEntityEntryManipulator == null) {
            customEntityEntryManipulator = new CustomEntityEntryManipulator(getContext(), getTaskExecutionManager());
        }

        return customEntityEntryManipulator;
    }

    public String getCustomEntityId() {
        return customEntityId;
    }

    public String getCustomFieldId() {
        return customFieldId;
    }

    public String getCustomFieldIdToReturn() {
        return this.customFieldIdToReturn;
    }

    @Override
    public String getOperandDescription() {
        return getValue().getDescription();
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        if (isCustomEntityOperandWithRelationship()) {
            // For example, "$x" gives null and "17" gives a one-element list holding 17.
            if (this.fieldIdForRelationship.startsWith("$")) {
                return null;
            } else {
                return Arrays.asList(Long.parseLong(this.fieldIdForRelationship));
            }
        } else {
            return null;
        }
    }

    public void setCustomEntityEntryManipulator(CustomEntityEntryManipulator customEntityEntryManipulator) {
        this.customEntityEntryManipulator = customEntityEntryManipulator;
    }

    public void setCustomEntityId(String customEntityId) {
        this.customEntityId = customEntityId;
    }

    public void setCustomEntityManipulator(CustomEntityManipulatorImpl customEntityManipulator) {
        this.customEntityManipulator = customEntityManipulator;
    }

    public void setCustomFieldId(String customFieldId) {
        this.customFieldId = customFieldId;
    }

    public void setCustomFieldIdToReturn(String customFieldIdToReturn) {
        this.customFieldIdToReturn = customFieldIdToReturn;
    }
}
