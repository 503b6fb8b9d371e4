/*
 * Loads every value and validation expression from their services and files them into maps keyed
 * by the object id they belong to and by the moment they run at. It then executes them on request
 * against a TaskExecutionManager. Most execute methods pick one map entry; where both kinds run,
 * value expressions go first. Results are folded with mergeExpressionsFlow, and most loops stop
 * once the merged flow has code 3. setCurrentEditableFieldsIds must run for the fields in edit
 * before notifyFieldValueChanged, because it builds the dependency maps that drive real-time
 * recalculation, hiding, showing and clearing after an edit. Shared state includes the
 * executingInRealTime flag, the set of fields locked against value expressions and the stored
 * real-time error flows.
 */
package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.expressions.ActivityHistoricalManipulator;
import com.cyvavik.umovandroid.expressions.MediaPlayerImpl;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.expressions.parser.ExpressionParser;
import com.cyvavik.umovandroid.lib.expressions.parser.ValidationExpressionParser;
import com.cyvavik.umovandroid.lib.expressions.parser.ValueExpressionParser;
import com.cyvavik.umovandroid.lib.expressions.result.ArithmeticalResult;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Normally reached through getInstance; construction already performs both service queries, so
 * creating it reads all expressions at once.
 */
public class ExpressionsController {
    /**
     * Created lazily by getInstance and kept for the process, holding the Context passed to the
     * first call.
     */
    private static ExpressionsController instance;
    private final Context context;
    private ActivityFieldManipulator activityFieldManipulator;
    private ActivityHistoricalManipulator activityHistoricalManipulator;
    /**
     * Set to true by notifyFieldValueChanged, including when clearField calls it, and back to
     * false by the other entry points, so it stays true after a real-time pass until another entry
     * point runs. It decides whether moment-1 values from a management panel download are skipped
     * and whether field write errors are recorded in realTimeExecutedFlows.
     */
    private boolean executingInRealTime;
    /**
     * Value expression lists keyed by getObjectId, one map per object type and moment, filled by
     * setValueExpressions; each list keeps the order the service returned.
     */
    private Map<Long, List<ValueExpressionVO>> preActivityValueExpressions = new HashMap();
    private Map<Long, List<ValueExpressionVO>> postActivityValueExpressions = new HashMap();
    private Map<Long, List<ValueExpressionVO>> preSectionValueExpressions = new HashMap();
    private Map<Long, List<ValueExpressionVO>> preFieldValueExpressions = new HashMap();
    private Map<Long, List<ValueExpressionVO>> preFieldValueAfterValidationExpressions = new HashMap();
    private Map<Long, List<ValueExpressionVO>> postFieldValueExpressions = new HashMap();
    /**
     * Validation expression maps, likewise keyed by getObjectId and replaced wholesale by
     * setValidationExpressions.
     */
    private Map<Long, List<ValidationExpressionVO>> preActivityValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> postActivityValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> preSectionValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> preFieldValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> postFieldValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> fieldValidationExpressionsAfterEdit = new HashMap();
    /**
     * Keyed by a source field id, holding the expressions whose operands read that field. These
     * three maps are rebuilt only by setCurrentEditableFieldsIds and are read by
     * notifyFieldValueChanged and the value cascade.
     */
    private Map<Long, List<ValueExpressionVO>> valueExpressionsDependingOnField = new HashMap<>();
    private Map<Long, List<ValidationExpressionVO>> validationExpressionsDependingOnField = new HashMap();
    private Map<Long, List<ValueExpressionVO>> valueExpressionsAfterValidationDependingOnField = new HashMap<>();
    private Map<Long, List<ValidationExpressionVO>> showItemsValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> listValuesFilterValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> afterReadBarCodeValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> showActivitiesValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> showSectionsValidationExpressions = new HashMap();
    private Map<Long, List<ValidationExpressionVO>> showTasksOnSameGroupingValidationExpressions = new HashMap();
    /**
     * Error flows produced during real-time passes, keyed by field id; an entry is added when a
     * field write fails with error id 3 or 4 and removed when a later real-time value expression
     * for that field completes.
     */
    private final Map<Long, ExpressionsFlow> realTimeExecutedFlows = new HashMap();
    /**
     * Fields cleared by clearField; executeValueExpression will not write them until
     * reloadExpressionValue removes the id or setCurrentEditableFieldsIds resets the set.
     */
    private Set<Long> fieldsNotUpdatableByExpressions = new HashSet();
    /**
     * Ids of the fields currently in edit; the pre/post field loops, notifyFieldValueChanged and
     * the dependency scan iterate them.
     */
    private long[] currentEditableFieldsIds = new long[0];


    /**
     * Loading happens here, so the expression maps are filled before any other method can run; the
     * dependency maps stay empty until setCurrentEditableFieldsIds is called.
     */
    public ExpressionsController(Context context) {
        this.context = context;
        loadExpressions();
    }

    /**
     * Appends to the list for the expression's object id, creating it on first use; re-putting an
     * existing list leaves the map's contents as they were.
     */
    private void addToMap(Map<Long, List<ValueExpressionVO>> expressionsMap, ValueExpressionVO expression) {
        List<ValueExpressionVO> list = expressionsMap.get(expression.getObjectId());
        if (list == null)
            list = new ArrayList();

        list.add(expression);
        expressionsMap.put(expression.getObjectId(), list);
    }

    /**
     * Returns flow 1 whether or not anything was cleared; any exception from the field manipulator
     * becomes flow 3 carrying the exception text and is reported to Crashlytics.
     */
    private ExpressionsFlow clearField(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
        try {
            long affectedFieldId = expression.getObjectId();

            // Clearing happens only when the what-to-do-if-false setting is 0 or 5 and the field
            // currently holds a non-blank value, so an already empty field triggers no write and
            // no cascade.
            if (expression.getWhatDoIfReturnsFalse() == 0 || expression.getWhatDoIfReturnsFalse() == 5) {
                if (isFieldWithValueNotBlank(affectedFieldId, taskExecutionManager)) {
                    // The field is written first, then locked so the value expressions triggered
                    // below cannot refill it, then notifyFieldValueChanged runs its dependent
                    // value and validation expressions; that call switches executingInRealTime to
                    // true.
                    setValueToField(taskExecutionManager, affectedFieldId, new ExpressionValue(""));
                    setFieldMustNotBeUpdatedByExpressions(affectedFieldId);
                    notifyFieldValueChanged(affectedFieldId, taskExecutionManager, true);
                }
            }

            return new ExpressionsFlow((byte) 1, "", expression.isPlayAlertOnError());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return new ExpressionsFlow((byte) 3, e.toString(), expression.isPlayAlertOnError());
        }
    }

    /**
     * Maps a parsed validation result to a flow. The finalize flags are checked before anything
     * else and yield flow 1 even for an invalid result, returned without the toast setting; the
     * finalize codes themselves come from buildExpressionFlowResultForFinalizeTaskOrActivityTask.
     */
    private ExpressionsFlow createFlowForValidationExpressionResult(ValidationExpressionVO expression, BooleanResult result, TaskExecutionManager taskExecutionManager) {
        ExpressionsFlow expFlow;
        if (expression.shouldFinalizeActivityTask()) {
            expFlow = new ExpressionsFlow((byte) 1, "", false);

            return expFlow;
        }

        if (expression.shouldFinalizeTask()) {
            expFlow = new ExpressionsFlow((byte) 1, "", false);

            return expFlow;
        }

        // A valid result means the expression was evaluated; the branches below are tried in order
        // and the first matching flag wins. For example a false result on an expression flagged
        // both to hide a section and to hide an item reaches the section check first and yields
        // flow 7, and a true result reaches flow 1 only after the hide-when-visible and
        // historical-approval cases.
        if (result.isValid()) {
            resetFieldHiddenByExpressions(expression, taskExecutionManager);

            // For this kind the flow carries the BooleanResult so
            // executeValidationExpressionInRealTime can later show or hide the field for either
            // outcome.
            if (expression.mustHideFieldIfReturnFalseWhenMomentIsFieldIsVisibleOnValidationExpression()) {
                expFlow = new ExpressionsFlow((byte) 1, "", false);
                expFlow.setBooleanResult(result);
            } else if (expression.mustRequestHistoricalApproval())
                expFlow = setHistoricalForRequestApproval(taskExecutionManager, result);
            else if (result.isTrue())
                expFlow = new ExpressionsFlow((byte) 1, "", false);
            else if (expression.mustHideActivityIfReturnFalse())
                expFlow = new ExpressionsFlow((byte) 6, "", false);
            else if (expression.mustHideTaskOnSameGroupingIfReturnFalse())
                expFlow = new ExpressionsFlow((byte) 10, "", false);
            else if (expression.mustHideSectionIfReturnFalse())
                expFlow = new ExpressionsFlow((byte) 7, "", false);
            else if (expression.mustHideItemIfReturnFalse())
                expFlow = new ExpressionsFlow((byte) 4, "", false);
            else if (expression.mustHideListEntryIfReturnFalse())
                expFlow = new ExpressionsFlow((byte) 5, "", false);
            else if (expression.mustJustClearFieldIfReturnFalse())
                expFlow = clearField(expression, taskExecutionManager);
            else if (expression.mustHideFieldIfReturnFalse())
                expFlow = hideField(expression, taskExecutionManager);
            else if (expression.getWhatDoIfReturnsFalse() == 1)
                expFlow = new ExpressionsFlow((byte) 2, result.getMessage(), expression.isPlayAlertOnError());
            else
                expFlow = new ExpressionsFlow((byte) 3, result.getMessage(), expression.isPlayAlertOnError());
        } else if (expression.mustHideListEntryIfReturnFalse()) {
            // Even when evaluation failed, a list-entry filter expression hides the entry with
            // flow 5 instead of reporting an error.
            expFlow = new ExpressionsFlow((byte) 5, "", false);
        } else {
            // Other evaluation failures give flow 3 with the localized generic validation error
            // followed by the parser's message on a new line.
            expFlow = new ExpressionsFlow((byte) 3, LanguageService.getValue(this.context, "expressions.messages.validationExpressionError") + "\n" + result.getMessage(), expression.isPlayAlertOnError());
        }
        // Applied to every non-finalize flow, including the ones returned from clearField and
        // hideField.
        expFlow.setShowMessageAsToast(expression.isShowMessageAsToast());

        return expFlow;
    }

    /**
     * Runs post-field validation expressions for each id in array order, merging as it goes; the
     * first merged flow 3 stops the loop, so later fields are not validated.
     */
    private ExpressionsFlow executePostFieldValidationExpressionsForFields(long[] affectedFieldsIds, TaskExecutionManager taskExecutionManager) {
        // Each batch entry resets real-time mode so field write errors met here are not stored as
        // real-time flows.
        this.executingInRealTime = false;
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, "");

        for (int i = 0; i < affectedFieldsIds.length; i++) {
            expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, executePostFieldValidationExpressions(affectedFieldsIds[i], taskExecutionManager));

            if (expFlow.getFlow() == 3)
                break;
        }

        return expFlow;
    }

    /**
     * Value expressions only; the validation side is null, so executeValidationExpressions
     * contributes flow 1.
     */
    private ExpressionsFlow executePostFieldValueExpressions(long affectedFieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(this.postFieldValueExpressions.get(affectedFieldId), null, taskExecutionManager);
    }

    /**
     * Same loop as the validation variant: fields after the one producing a merged flow 3 keep
     * their old values.
     */
    private ExpressionsFlow executePostFieldValueExpressionsForFields(long[] affectedFieldsIds, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, "");

        for (int i = 0; i < affectedFieldsIds.length; i++) {
            expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, executePostFieldValueExpressions(affectedFieldsIds[i], taskExecutionManager));

            if (expFlow.getFlow() == 3)
                break;
        }

        return expFlow;
    }

    /**
     * Validation side only, looked up by the field id.
     */
    private ExpressionsFlow executePreFieldValidationExpressions(long affectedFieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(null, this.preFieldValidationExpressions.get(affectedFieldId), taskExecutionManager);
    }

    /**
     * Stops at the first field whose pre-field validation leaves the merged flow at 3.
     */
    private ExpressionsFlow executePreFieldValidationExpressionsForFields(long[] affectedFieldsIds, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, "");

        for (int i = 0; i < affectedFieldsIds.length; i++) {
            expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, executePreFieldValidationExpressions(affectedFieldsIds[i], taskExecutionManager));
            if (expFlow.getFlow() == 3)
                break;

        }

        return expFlow;
    }

    /**
     * Runs the moment-7 value expressions filed for this field.
     */
    private ExpressionsFlow executePreFieldValueAfterValidationExpressions(long affectedFieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;
        return executeValueAndValidationExpressions(this.preFieldValueAfterValidationExpressions.get(affectedFieldId), null, taskExecutionManager);
    }

    /**
     * Last stage of executePreFieldExpressions; stops at the first merged flow 3.
     */
    private ExpressionsFlow executePreFieldValueAfterValidationExpressionsForFields(long[] currentFieldsIds, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, "");

        for (int i = 0; i < currentFieldsIds.length; i++) {
            expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, executePreFieldValueAfterValidationExpressions(currentFieldsIds[i], taskExecutionManager));
            if (expFlow.getFlow() == 3)
                break;

        }

        return expFlow;
    }

    /**
     * Runs the moment-1 value expressions filed for this field.
     */
    private ExpressionsFlow executePreFieldValueExpressions(long affectedFieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(this.preFieldValueExpressions.get(affectedFieldId), null, taskExecutionManager);
    }

    /**
     * First stage of executePreFieldExpressions, writing values before any pre-field validation
     * reads them.
     */
    private ExpressionsFlow executePreFieldValueExpressionsForFields(long[] currentFieldsIds, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, "");

        for (int i = 0; i < currentFieldsIds.length; i++) {
            expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, executePreFieldValueExpressions(currentFieldsIds[i], taskExecutionManager));

            if (expFlow.getFlow() == 3)
                break;
        }

        return expFlow;
    }

    /**
     * Acts only on expressions flagged to hide on false while the field is visible. With the
     * just-clear flag it restores the value on true or clears it on false; otherwise it shows the
     * field on true or hides it on false. It reads the BooleanResult from the merged flow passed
     * in.
     */
    private void executeValidationExpressionInRealTime(ValidationExpressionVO expression, ExpressionsFlow expFlow, TaskExecutionManager taskExecutionManager) {
        if (expression.mustHideFieldIfReturnFalseWhenMomentIsFieldIsVisibleOnValidationExpression()) {
            if (expression.mustJustClearFieldIfReturnFalse()) {
                if (expFlow.getBooleanResult().isTrue())
                    reloadExpressionValue(expression, taskExecutionManager);

                else
                    clearField(expression, taskExecutionManager);

            } else if (expFlow.getBooleanResult().isTrue())
                showField(expression, taskExecutionManager);

            else
                hideField(expression, taskExecutionManager);
        }
    }

    /**
     * Drains the set one id at a time: each popped field's dependent value expressions run with
     * the same set, so any field they change is added and processed later. For example editing A
     * writes B; B is popped and its dependents write C; C is popped and has no dependents, leaving
     * the set empty. Fields whose value is unchanged are not added.
     */
    private ExpressionsFlow executeValueExpressionsOfAffectedFields(Set<Long> affectedFieldIds, TaskExecutionManager taskExecutionManager) {
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, null);

        while (!affectedFieldIds.isEmpty()) {
            Long affectedFieldId = affectedFieldIds.iterator().next();
            // Removing the id before running its dependents lets a later write to the same field
            // add it again.
            affectedFieldIds.remove(affectedFieldId);
            // A null list makes the inner call return flow 1 without running anything.
            List<ValueExpressionVO> expressionsDependingOnField = this.valueExpressionsDependingOnField.get(affectedFieldId);

            expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, executeValueExpressions(expressionsDependingOnField, affectedFieldIds, taskExecutionManager));
        }

        return expFlow;
    }

    private boolean fieldCanBeUpdatedByExpressions(long fieldId) {
        return !this.fieldsNotUpdatableByExpressions.contains(fieldId);
    }

    /**
     * Codes 4, 5, 6, 7 and 10 are the ones createFlowForValidationExpressionResult assigns to the
     * hide branches; executeValidationExpressions returns such a flow at once without merging it.
     */
    private boolean flowMustHideElement(ExpressionsFlow expressionFlow) {
        return expressionFlow.getFlow() == 4 || expressionFlow.getFlow() == 5 || expressionFlow.getFlow() == 6 || expressionFlow.getFlow() == 7 || expressionFlow.getFlow() == 10;
    }

    /**
     * Any exception from the manipulator is swallowed and yields null, which makes a moment-7
     * value expression skip.
     */
    private TTComponent getCurrentComponent(long fieldId, TaskExecutionManager taskExecutionManager) {
        try {
            return getActivityFieldManipulator(taskExecutionManager).getComponent(fieldId);
        } catch (Exception exception) {
        }

        return null;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls ignore their
     * Context argument.
     */
    public static synchronized ExpressionsController getInstance(Context context) {
        if (instance == null)
            instance = new ExpressionsController(context);

        return instance;
    }

    /**
     * Clears first, subject to clearField's 0/5 and non-blank rules, and only then hides, so the
     * clearing cascade runs while the field is still shown. Errors return flow 3 with the
     * exception text.
     */
    private ExpressionsFlow hideField(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
        try {
            long affectedFieldId = expression.getObjectId();

            clearField(expression, taskExecutionManager);
            getActivityFieldManipulator(taskExecutionManager).hideField(affectedFieldId);

            return new ExpressionsFlow((byte) 1, "", expression.isPlayAlertOnError());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return new ExpressionsFlow((byte) 3, e.toString(), expression.isPlayAlertOnError());
        }
    }

    /**
     * Any manipulator failure is printed and treated as blank, so clearField then leaves the field
     * alone.
     */
    private boolean isFieldWithValueNotBlank(long fieldId, TaskExecutionManager taskExecutionManager) {
        try {
            return !getActivityFieldManipulator(taskExecutionManager).getFieldValue(fieldId, false).isBlankValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns false, skipping the write, when not in real time and the current value reports
     * isDataFromManagementPanelDownload. Otherwise compares the strings ignoring case: a current
     * "Yes" and a new "YES" count as equal and return false, so nothing is written and no cascade
     * starts.
     */
    private boolean lastValueProcessedByValueExpressionsIsDifferent(long fieldId, String valueOnLastValueOfExpression, TaskExecutionManager taskExecutionManager) throws FieldManipulationException {
        ExpressionValue value = getActivityFieldManipulator(taskExecutionManager).getFieldValue(fieldId, true);

        if (!this.executingInRealTime && value.isDataFromManagementPanelDownload())
            return false;

        return !(value.toString().equalsIgnoreCase(valueOnLastValueOfExpression));
    }

    /**
     * Converts the service result to an array because setValidationExpressions takes one; the maps
     * are replaced, not merged.
     */
    private void loadValidationExpressions() {
        ValidationExpressionService validationExpressionService = new ValidationExpressionService(this.context);
        List<ValidationExpressionVO> listOfExpressions = validationExpressionService.retrieveAll().getQueryResult();

        ValidationExpressionVO[] vectorOfExpressions = new ValidationExpressionVO[listOfExpressions.size()];
        listOfExpressions.toArray(vectorOfExpressions);
        setValidationExpressions(vectorOfExpressions);
    }

    /**
     * Same conversion for value expressions; previously loaded value maps are discarded.
     */
    private void loadValueExpressions() {
        ValueExpressionService valueExpressionService = new ValueExpressionService(this.context);
        List<ValueExpressionVO> listOfExpressions = valueExpressionService.retrieveAll().getQueryResult();

        ValueExpressionVO[] vectorOfExpressions = new ValueExpressionVO[listOfExpressions.size()];
        listOfExpressions.toArray(vectorOfExpressions);
        setValueExpressions(vectorOfExpressions);
    }

    /**
     * Expressions not restricted to visible fields run unconditionally; the others run only when
     * the manipulator reports their object field as visible for validations.
     */
    private boolean mustExecuteValidationExpression(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
        if (!expression.isExecuteOnlyIfFieldIsVisible())
            return true;

        return getActivityFieldManipulator(taskExecutionManager).isFieldVisibleForValidations(expression.getObjectId());
    }

    /**
     * Returns true only for a field of type "E" whose current value is empty or equals the field
     * description; any other type, a missing field or an exception gives false.
     */
    private boolean mustExecuteValueExpressionsOnLabelField(long fieldId, TaskExecutionManager taskExecutionManager) {
        try {
            Field field = getActivityFieldManipulator(taskExecutionManager).loadField(fieldId);
            if (field != null && field.getFieldType().equals("E")) {
                String fieldValue = getActivityFieldManipulator(taskExecutionManager).getFieldValue(fieldId, false).toString();

                return TextUtils.isEmpty(fieldValue) || fieldValue.equals(field.getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Turns a failed field write into flow 3. Error ids 3 and 4 build a message from the field
     * description and the computed value, return it without the generic prefix and, in real time,
     * replace the stored flow for the field. Ids 1 and 2 get their own text and any other id an
     * empty one; for example id 2 on field 42 yields the generic value error, a newline, the
     * not-found text, a space and 42.
     */
    private ExpressionsFlow onFieldManipulationError(long fieldId, FieldManipulationException e, ArithmeticalResult result, TaskExecutionManager taskExecutionManager) {
        String errorMessage = "";
        e.printStackTrace();
        if (e.getErrorId() == 2)
            errorMessage = LanguageService.getValue(this.context, "expressions.messages.valueExpressionFieldNotFoundErrorLabel");
        else if (e.getErrorId() == 1)
            errorMessage = LanguageService.getValue(this.context, "expressions.fieldOperand.ambiguityError");
        else if (e.getErrorId() == 3 || e.getErrorId() == 4) {
            // An empty description is used if it cannot be read, so the error message is still
            // produced.
            String fieldDescription = "";
            try {
                fieldDescription = getActivityFieldManipulator(taskExecutionManager).getFieldDescription(fieldId);
            } catch (FieldManipulationException fieldManipulationException) {
                fieldManipulationException.printStackTrace();
            }

            errorMessage = LanguageService.getValue(this.context, "expressions.fieldOperand.fieldSizeExceeded", fieldDescription,
                    result.getValue().toString());

            ExpressionsFlow errorExpFlow = new ExpressionsFlow((byte) 3, errorMessage);

            if (this.executingInRealTime) {
                if (this.realTimeExecutedFlows.containsKey(Long.valueOf(fieldId)))
                    this.realTimeExecutedFlows.remove(Long.valueOf(fieldId));

                this.realTimeExecutedFlows.put(Long.valueOf(fieldId), errorExpFlow);
            }

            return errorExpFlow;
        }

        return new ExpressionsFlow((byte) 3, LanguageService.getValue(this.context, "expressions.messages.valueExpressionError") + "\n" + errorMessage + " " + fieldId);
    }

    /**
     * Asks the service, for each component in edit, whether its section field filters its list by
     * the edited field, and refreshes those; with no current components nothing happens.
     */
    private void refreshContentOfListsAfterChangeFieldValue(long editedFieldId, TaskExecutionManager taskExecutionManager) {
        ValidationExpressionService validationExpressionService = new ValidationExpressionService(this.context);

        if (taskExecutionManager.getCurrentComponents() != null) {
            for (TTComponent currentComponent : taskExecutionManager.getCurrentComponents()) {
                if (validationExpressionService.doesFieldFilterListContentByOtherField(currentComponent.getSectionField(), editedFieldId, taskExecutionManager))
                    currentComponent.refreshContent();
            }
        }
    }

    /**
     * Unlocks the field so value expressions may write it again, then refills it only where the
     * expression's hide-and-clear flag and the emptiness rules allow.
     */
    private void reloadExpressionValue(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
        long affectedFieldId = expression.getObjectId();

        removeFieldMustNotBeUpdatedByExpressions(affectedFieldId);
        executeValueExpressionWhenValidationExpressionInRealTimeAndHideFieldEmptyValueAndFieldEmpty(expression, affectedFieldId, taskExecutionManager);
    }

    private void removeFieldMustNotBeUpdatedByExpressions(long fieldId) {
        this.fieldsNotUpdatableByExpressions.remove(Long.valueOf(fieldId));
    }

    private void resetFieldHiddenByExpressions(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
        long affectedFieldId = expression.getObjectId();

        getActivityFieldManipulator(taskExecutionManager).resetFieldHiddenByExpressions(affectedFieldId);
    }

    /**
     * Groups while keeping each group's input order; groups come back in HashMap order, so the
     * order in which target fields are processed is not fixed.
     */
    private Map<Long, List<ValidationExpressionVO>> separateExpressionsByObjectId(List<ValidationExpressionVO> expressionList) {
        Map<Long, List<ValidationExpressionVO>> separatedExpressions = new HashMap();

        for (ValidationExpressionVO expression : expressionList) {
            Long objectId = Long.valueOf(expression.getObjectId());

            if (separatedExpressions.containsKey(objectId)) {
                ((List) separatedExpressions.get(objectId)).add(expression);
                continue;
            }
            List<ValidationExpressionVO> list = new ArrayList<>();
            list.add(expression);
            separatedExpressions.put(objectId, list);
        }

        return separatedExpressions;
    }

    private void setFieldMustNotBeUpdatedByExpressions(long fieldId) {
        this.fieldsNotUpdatableByExpressions.add(Long.valueOf(fieldId));
    }

    /**
     * Passes deny as the negation of isTrue to the historical manipulator; the returned flow is 1
     * in both cases.
     */
    private ExpressionsFlow setHistoricalForRequestApproval(TaskExecutionManager taskExecutionManager, BooleanResult result) {
        ActivityHistorical historical = taskExecutionManager.getCurrentActivityHistorical();

        boolean denyHistoricalApproval = !result.isTrue();
        getActivityHistoricalManipulator(taskExecutionManager).updateHistoricalWhenRequestHistoricalApproval(historical, denyHistoricalApproval);

        return new ExpressionsFlow((byte) 1, "", false);
    }

    /**
     * Every expression-driven write goes through here so list components filtered by this field
     * are refreshed after the value changes.
     */
    private void setValueToField(TaskExecutionManager taskExecutionManager, long fieldId, ExpressionValue newValue) throws FieldManipulationException {
        getActivityFieldManipulator(taskExecutionManager).setValueToField(fieldId, newValue);
        refreshContentOfListsAfterChangeFieldValue(fieldId, taskExecutionManager);
    }

    /**
     * Shows the field before reloading, so moment-7 value expressions, which skip invisible
     * components, can recompute it.
     */
    private void showField(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
        long affectedFieldId = expression.getObjectId();

        getActivityFieldManipulator(taskExecutionManager).showField(affectedFieldId);
        reloadExpressionValue(expression, taskExecutionManager);
    }


    /**
     * shouldFinalizeTask is checked first, so an expression with both flags yields 8; with neither
     * flag the flow is 1.
     */
    public ExpressionsFlow buildExpressionFlowResultForFinalizeTaskOrActivityTask(ValidationExpressionVO expression) {
        ExpressionsFlow expFlow;
        if (expression.shouldFinalizeTask())
            expFlow = new ExpressionsFlow((byte) 8, "", false);
        else if (expression.shouldFinalizeActivityTask())
            expFlow = new ExpressionsFlow((byte) 9, "", false);
        else
            expFlow = new ExpressionsFlow((byte) 1, "", false);

        return expFlow;
    }

    /**
     * Drops all stored real-time error flows; getExpressionFlowExecutedInRealTime then returns
     * flow 1 until a new error is recorded.
     */
    public void clearExpressionsFlowShowMessageAndBlockByExpressionExecutedInRealTime() {
        this.realTimeExecutedFlows.clear();
    }

    /**
     * After a barcode read only the validation expressions filed for the field run.
     */
    public ExpressionsFlow executeAfterReadBarCodeValidationExpressions(long fieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(null, this.afterReadBarCodeValidationExpressions.get(fieldId), taskExecutionManager);
    }

    /**
     * Unlike executeValidationExpression it ignores visibility and bypasses
     * createFlowForValidationExpressionResult. Each expression that is not true overwrites the
     * flow, so the last such one decides: if a first false expression finalizes the task (8) and a
     * later false one has neither flag, the result is 1.
     */
    public ExpressionsFlow executeExpressionForFinalizeTaskOrActivityTask(List<ValidationExpressionVO> expressionList, TaskExecutionManager taskExecutionManager) {
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, "", false);

        if (expressionList != null && !expressionList.isEmpty())
            for (ValidationExpressionVO expression : expressionList) {
                ValidationExpressionParser validationExpressionParser = new ValidationExpressionParser(this.context, taskExecutionManager);
                BooleanResult result = validationExpressionParser.parseExpression(expression);

                // Positive-sentence expressions have their result negated before the check.
                if (expression.isPositiveSentence())
                    result.denyResult();

                if (!result.isTrue())
                    expFlow = buildExpressionFlowResultForFinalizeTaskOrActivityTask(expression);
            }

        return expFlow;
    }

    /**
     * Validation only, with no value expressions and no alert sound, unlike the paths through
     * executeValueAndValidationExpressions.
     */
    public ExpressionsFlow executeListValuesFilter(long fieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValidationExpressions(this.listValuesFilterValidationExpressions.get(fieldId), taskExecutionManager);
    }

    /**
     * Activity value expressions run before the activity's post validations for the same id.
     */
    public ExpressionsFlow executePostActivityExpressions(long activityId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(this.postActivityValueExpressions.get(activityId), this.postActivityValidationExpressions.get(activityId), taskExecutionManager);
    }

    /**
     * Post-field value expressions run for every editable field before any post-field validation,
     * and a flow 3 from the value stage skips validation entirely.
     */
    public ExpressionsFlow executePostFieldExpressions(TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;
        ExpressionsFlow expFlow = executePostFieldValueExpressionsForFields(this.currentEditableFieldsIds, taskExecutionManager);
        if (expFlow.getFlow() == 3)
            return expFlow;

        return ExpressionsFlow.mergeExpressionsFlow(expFlow, executePostFieldValidationExpressionsForFields(this.currentEditableFieldsIds, taskExecutionManager));
    }

    public ExpressionsFlow executePostFieldValidationExpressions(long fieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(null, this.postFieldValidationExpressions.get(fieldId), taskExecutionManager);
    }

    public ExpressionsFlow executePreActivityExpressions(long activityId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(this.preActivityValueExpressions.get(activityId), this.preActivityValidationExpressions.get(activityId), taskExecutionManager);
    }

    /**
     * Three stages over the editable fields in fixed order: moment-1 value, pre validation, then
     * moment-7 value expressions; each stage sees values written by the earlier one, and a flow 3
     * ends the sequence.
     */
    public ExpressionsFlow executePreFieldExpressions(TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;
        ExpressionsFlow expFlow = executePreFieldValueExpressionsForFields(this.currentEditableFieldsIds, taskExecutionManager);
        if (expFlow.getFlow() == 3)
            return expFlow;

        expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, executePreFieldValidationExpressionsForFields(this.currentEditableFieldsIds, taskExecutionManager));
        if (expFlow.getFlow() == 3)
            return expFlow;

        expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, executePreFieldValueAfterValidationExpressionsForFields(this.currentEditableFieldsIds, taskExecutionManager));

        return expFlow;
    }

    /**
     * Pre-section validation and value expressions are separate entry points, so the caller
     * decides which runs first.
     */
    public ExpressionsFlow executePreSectionValidationExpressions(long sectionId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(null, this.preSectionValidationExpressions.get(sectionId), taskExecutionManager);
    }

    public ExpressionsFlow executePreSectionValueExpressions(long sectionId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValueAndValidationExpressions(this.preSectionValueExpressions.get(sectionId), null, taskExecutionManager);
    }

    /**
     * The show-* entry points run only the validation list filed under the matching moment for the
     * id; an id with no list yields flow 1.
     */
    public ExpressionsFlow executeShowActivitiesValidationExpressions(long fieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValidationExpressions(this.showActivitiesValidationExpressions.get(fieldId), taskExecutionManager);
    }

    public ExpressionsFlow executeShowItemsValidationExpressions(long fieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValidationExpressions(this.showItemsValidationExpressions.get(fieldId), taskExecutionManager);
    }

    public ExpressionsFlow executeShowSectionsValidationExpressions(long fieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValidationExpressions(this.showSectionsValidationExpressions.get(fieldId), taskExecutionManager);
    }

    public ExpressionsFlow executeShowTasksOnSameGroupingValidationExpressions(long fieldId, TaskExecutionManager taskExecutionManager) {
        this.executingInRealTime = false;

        return executeValidationExpressions(this.showTasksOnSameGroupingValidationExpressions.get(fieldId), taskExecutionManager);
    }

    /**
     * Skipped expressions return flow 1, so a rule on a hidden field neither blocks nor hides
     * anything.
     */
    public ExpressionsFlow executeValidationExpression(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
        ExpressionsFlow expFlow;
        if (!mustExecuteValidationExpression(expression, taskExecutionManager))
            return new ExpressionsFlow((byte) 1, "", false);

        // A fresh parser is built for each expression evaluated.
        ValidationExpressionParser validationExpressionParser = new ValidationExpressionParser(this.context, taskExecutionManager);
        BooleanResult result = validationExpressionParser.parseExpression(expression);

        // Negation is applied before the flow is chosen, so every branch below sees the final
        // truth value.
        if (expression.isPositiveSentence())
            result.denyResult();

        expFlow = createFlowForValidationExpressionResult(expression, result, taskExecutionManager);

        return expFlow;
    }

    /**
     * Runs expressions in list order; a null or empty list yields flow 1.
     */
    protected ExpressionsFlow executeValidationExpressions(List<ValidationExpressionVO> expressionList, TaskExecutionManager taskExecutionManager) {
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, "");

        if (expressionList != null && !expressionList.isEmpty())
            for (int i = 0; i < expressionList.size(); i++) {
                ValidationExpressionVO expression = expressionList.get(i);
                ExpressionsFlow tempExpFlow = executeValidationExpression(expression, taskExecutionManager);

                // A hide flow is returned at once and replaces whatever was merged before, so
                // later expressions in the list are not evaluated.
                if (flowMustHideElement(tempExpFlow)) {
                    expFlow = tempExpFlow;
                    break;
                }

                expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, tempExpFlow);
                if (expFlow.getFlow() == 3) {
                    // The flag comes from the expression whose result produced the merged flow 3,
                    // not from earlier ones.
                    expFlow.setClearFieldsOfLastShowedPage(expression.isClearFieldsOfLastShowedPageWhenValidationIsFalse());

                    return expFlow;
                }

                // Real-time show, hide or clear side effects are applied after each expression
                // that neither hid nor failed.
                executeValidationExpressionInRealTime(expression, expFlow, taskExecutionManager);
            }

        return expFlow;
    }

    /**
     * Value expressions run first so validations see the computed values; a flow 3 there returns
     * before any validation or alert. The alert sound plays before merging when the validation
     * flow asks for it.
     */
    public ExpressionsFlow executeValueAndValidationExpressions(List<ValueExpressionVO> valueExpressionList, List<ValidationExpressionVO> validationExpressionList, TaskExecutionManager taskExecutionManager) {
        ExpressionsFlow valExpFlow = executeValueExpressions(valueExpressionList, taskExecutionManager);
        if (valExpFlow.getFlow() == 3)
            return valExpFlow;

        ExpressionsFlow valiExpFlow = executeValidationExpressions(validationExpressionList, taskExecutionManager);

        if (valiExpFlow != null && valiExpFlow.isPlayAlert()) {
            MediaPlayerImpl mediaPlayer = new MediaPlayerImpl(this.context);
            mediaPlayer.playAlertSound();
        }

        return ExpressionsFlow.mergeExpressionsFlow(valExpFlow, valiExpFlow);
    }

    /**
     * Returns flow 1 on success or skip and flow 3 on parse or write failure. A successful write
     * adds the target field to affectedFieldIds so the caller's cascade recomputes its dependents.
     */
    public ExpressionsFlow executeValueExpression(ValueExpressionVO expression, Set<Long> affectedFieldIds, TaskExecutionManager taskExecutionManager) {
        boolean valueIsDifferentFromLastOne;
        ExpressionsFlow expFlow;
        long affectedFieldId = expression.getFieldId();
        TTComponent component = getCurrentComponent(affectedFieldId, taskExecutionManager);
        // Moment-7 expressions only compute values for fields that have a visible component.
        if (expression.getMoment() == 7 && (component == null || !component.isVisible())) {
            expFlow = new ExpressionsFlow((byte) 1, "");
            return expFlow;
        }

        ValueExpressionParser valueExpressionParser = new ValueExpressionParser(this.context, taskExecutionManager);
        ArithmeticalResult result = valueExpressionParser.parseExpression(expression, component);
        // An expression that fails to evaluate returns flow 3 before any write, so the field keeps
        // its old value.
        if (!result.isValid()) {
            return new ExpressionsFlow((byte) 3, LanguageService.getValue(this.context, "expressions.messages.valueExpressionError") + "\n" + result.getMessage());
        }

        try {
            boolean canBeUpdated = true;
            // Locked fields (see clearField) are neither written nor added to the cascade, though
            // the expression was still evaluated.
            if (fieldCanBeUpdatedByExpressions(affectedFieldId)) {
                // Only moment-1 expressions compare with the current value; other moments write
                // whenever they succeed.
                if (expression.getMoment() == 1) {
                    canBeUpdated = lastValueProcessedByValueExpressionsIsDifferent(affectedFieldId, result.getValue().toString(), taskExecutionManager);
                }
                if (canBeUpdated) {
                    setValueToField(taskExecutionManager, affectedFieldId, result.getValue());
                    valueIsDifferentFromLastOne = true;
                } else {
                    valueIsDifferentFromLastOne = false;
                }
            } else {
                valueIsDifferentFromLastOne = false;
            }

            // A completed real-time pass for this field discards any stored error flow for it,
            // including when the write was skipped.
            if(this.executingInRealTime){
                this.realTimeExecutedFlows.remove(affectedFieldId);
            }
        } catch (FieldManipulationException e) {
            // The failing field is not added to the cascade, so its dependents keep their values.
            return onFieldManipulationError(affectedFieldId, e, result, taskExecutionManager);
        }

        if (valueIsDifferentFromLastOne) {
            affectedFieldIds.add(affectedFieldId);
        }

        return new ExpressionsFlow((byte) 1, "");
    }

    /**
     * Does nothing unless the expression carries the hide-and-clear-in-real-time flag. A
     * label-type field is refilled when empty or still showing its description; any other field
     * only when its current value is empty, so an entered value is left as it is. Read failures
     * are printed and ignored.
     */
    protected void executeValueExpressionWhenValidationExpressionInRealTimeAndHideFieldEmptyValueAndFieldEmpty(ValidationExpressionVO expression, long affectedFieldId, TaskExecutionManager taskExecutionManager) {
        try {
            if (expression.mustHideFieldAndClearValueOnValidationExpressionInRealTime()) {
                if (mustExecuteValueExpressionsOnLabelField(affectedFieldId, taskExecutionManager)) {
                    executeValueExpressionWhenValidationExpressionInRealTimeAndHideFieldEmptyValueAndFieldEmpty(affectedFieldId, taskExecutionManager);
                } else {
                    String value = getActivityFieldManipulator(taskExecutionManager).getFieldValue(affectedFieldId, false).toString();
                    if (TextUtils.isEmpty(value))
                        executeValueExpressionWhenValidationExpressionInRealTimeAndHideFieldEmptyValueAndFieldEmpty(affectedFieldId, taskExecutionManager);

                }
            }
        } catch (FieldManipulationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry with a fresh affected-field set, so each call starts its own cascade.
     */
    public ExpressionsFlow executeValueExpressions(List<ValueExpressionVO> expressionList, TaskExecutionManager taskExecutionManager) {
        return executeValueExpressions(expressionList, new HashSet(), taskExecutionManager);
    }

    /**
     * Returns the stored manipulator when one is set; otherwise builds a new one on every call,
     * bound to the given TaskExecutionManager.
     */
    public ActivityFieldManipulator getActivityFieldManipulator(TaskExecutionManager taskExecutionManager) {
        if (this.activityFieldManipulator != null) {
            return this.activityFieldManipulator;
        }
        return new ActivityFieldManipulator(this.context, taskExecutionManager);
    }

    public ActivityHistoricalManipulator getActivityHistoricalManipulator(TaskExecutionManager taskExecutionManager) {
        if (this.activityHistoricalManipulator != null) {
            return this.activityHistoricalManipulator;
        }
        return new ActivityHistoricalManipulator(this.context, taskExecutionManager);
    }

    /**
     * Never returns null; a null array reads as empty.
     */
    public long[] getCurrentFieldsIds() {
        return this.currentEditableFieldsIds == null ? new long[0] : this.currentEditableFieldsIds;
    }

    /**
     * Returns one stored error flow, the first in HashMap iteration order when several fields have
     * errors, or flow 1 with a null message when none are stored.
     */
    public ExpressionsFlow getExpressionFlowExecutedInRealTime() {
        if (this.realTimeExecutedFlows.isEmpty()) {
            return new ExpressionsFlow((byte) 1, null);
        }
        return this.realTimeExecutedFlows.entrySet().iterator().next().getValue();
    }

    /**
     * Only the first show-items expression for the field is returned; null when the field has
     * none.
     */
    public ValidationExpressionVO getValidationExpressionsOnShowItems(long fieldId) {
        if (this.showItemsValidationExpressions != null && this.showItemsValidationExpressions.containsKey(fieldId))
            return this.showItemsValidationExpressions.get(fieldId).get(0);

        return null;
    }

    /**
     * Validation maps are replaced before value maps; the dependency maps are not rebuilt here, so
     * they keep the previous expression objects until setCurrentEditableFieldsIds runs again.
     */
    public void loadExpressions() {
        loadValidationExpressions();
        loadValueExpressions();
    }

    /**
     * Real-time reaction to an edit: dependent value expressions, then re-validation of other
     * fields whose after-edit rules read the edited field, then moment-7 value expressions
     * depending on it, then list refreshes. The flows of these runs are not returned; only their
     * writes, hiding, showing, clearing and stored error flows remain.
     */
    public void notifyFieldValueChanged(long editedFieldId, TaskExecutionManager taskExecutionManager, boolean executeValueExpressions) {
        this.executingInRealTime = true;

        if (executeValueExpressions)
            executeValueExpressions(this.valueExpressionsDependingOnField.get(editedFieldId), taskExecutionManager);

        // Validation expressions whose operands read the edited field.
        List<ValidationExpressionVO> expressions = this.validationExpressionsDependingOnField.get(Long.valueOf(editedFieldId));
        Set<Long> ignoreFieldIds = new HashSet();

        if (expressions != null) {
            for (ValidationExpressionVO expression : expressions) {
                // Their target fields are collected except the edited field itself; for example if
                // field 10 is edited and its dependents target fields 10 and 20, only 20 is kept.
                long expressionObjectId = expression.getObjectId();
                if (expressionObjectId != editedFieldId)
                    ignoreFieldIds.add(expressionObjectId);
            }

            List<ValidationExpressionVO> selectedExpressions = new ArrayList<>();
            long[] fieldsIds = getCurrentFieldsIds();

            // Gathers, from under every editable field, the after-edit validation expressions
            // whose target is one of the collected fields, so each such field reruns all of its
            // rules that read any editable field, not just those reading the edited field.
            for (long fieldId : fieldsIds) {
                List<ValidationExpressionVO> list = this.validationExpressionsDependingOnField.get(Long.valueOf(fieldId));

                if (list != null)
                    for (ValidationExpressionVO expression : list) {
                        if (ignoreFieldIds.contains(Long.valueOf(expression.getObjectId())))
                            selectedExpressions.add(expression);
                    }
            }

            // Each target field's rules run as one group, so a hide flow or flow 3 stops only that
            // field's group.
            Map<Long, List<ValidationExpressionVO>> separatedExpressions = separateExpressionsByObjectId(selectedExpressions);
            for (Long objectId : separatedExpressions.keySet())
                executeValidationExpressions(separatedExpressions.get(objectId), taskExecutionManager);
        }

        // Moment-7 dependents run after the validations, so fields just shown or hidden are seen
        // by their visibility check.
        if (executeValueExpressions)
            executeValueExpressions(this.valueExpressionsAfterValidationDependingOnField.get(editedFieldId), taskExecutionManager);

        refreshContentOfListsAfterChangeFieldValue(editedFieldId, taskExecutionManager);
    }

    /**
     * Replaces the editable set and clears the field locks, then rebuilds the three dependency
     * maps from the moment-1 value, moment-6 validation and moment-7 value expressions of those
     * fields. Cost grows with the square of the field count because each source field scans every
     * field's lists.
     */
    public void setCurrentEditableFieldsIds(long[] fieldsIds, TaskExecutionManager taskExecutionManager) {
        this.currentEditableFieldsIds = fieldsIds;
        this.fieldsNotUpdatableByExpressions = new HashSet();
        this.valueExpressionsDependingOnField = new HashMap<>();
        this.validationExpressionsDependingOnField = new HashMap<>();
        this.valueExpressionsAfterValidationDependingOnField = new HashMap<>();

        ExpressionParser expressionParser = new ExpressionParser(this.context, taskExecutionManager);

        // fieldId is the source being read; the inner loop finds expressions of any editable field
        // whose operands contain it.
        for (long fieldId : fieldsIds) {
            List<ValueExpressionVO> listForDependingFields = new ArrayList<>();
            List<ValidationExpressionVO> listForValidationDependingFields = new ArrayList<>();
            List<ValueExpressionVO> listForValueExpressionsAfterValidationDependingFields = new ArrayList<>();

            for (long currentFieldId : fieldsIds) {
                List<ValueExpressionVO> preValueExpressions = this.preFieldValueExpressions.get(Long.valueOf(currentFieldId));
                List<ValidationExpressionVO> afterEditValidationExpressions = this.fieldValidationExpressionsAfterEdit.get(Long.valueOf(currentFieldId));
                List<ValueExpressionVO> postValueExpressions = this.preFieldValueAfterValidationExpressions.get(Long.valueOf(currentFieldId));

                if (preValueExpressions != null) {
                    for (int j = 0; j < preValueExpressions.size(); j++) {
                        ValueExpressionVO expression = preValueExpressions.get(j);
                        // An expression is added once for each occurrence of fieldId in the
                        // returned operand ids.
                        long[] dependingFieldIds = expressionParser.getFieldsIdsOnExpressionOperands(expression);

                        for (long dependingFieldId : dependingFieldIds) {
                            // Self-references are excluded for value expressions only; after-edit
                            // validation expressions reading their own field are kept, and
                            // notifyFieldValueChanged separately skips targets equal to the edited
                            // field.
                            if (dependingFieldId == fieldId &&
                                    dependingFieldId != expression.getObjectId()) {
                                listForDependingFields.add(expression);
                            }
                        }
                    }
                }
                if (afterEditValidationExpressions != null)
                    for (int j = 0; j < afterEditValidationExpressions.size(); j++) {
                        ValidationExpressionVO expression = afterEditValidationExpressions.get(j);
                        long[] dependingFieldIds = expressionParser.getFieldsIdsOnExpressionOperands(expression);

                        for (long dependingFieldId : dependingFieldIds) {
                            if (dependingFieldId == fieldId)
                                listForValidationDependingFields.add(expression);
                        }
                    }

                if (postValueExpressions != null) {
                    for (int j = 0; j < postValueExpressions.size(); j++) {
                        ValueExpressionVO expression = postValueExpressions.get(j);
                        long[] dependingFieldIds = expressionParser.getFieldsIdsOnExpressionOperands(expression);

                        for (long dependingFieldId : dependingFieldIds) {
                            if (dependingFieldId == fieldId &&
                                    dependingFieldId != expression.getObjectId()) {
                                listForValueExpressionsAfterValidationDependingFields.add(expression);
                            }
                        }
                    }
                }
            }
            // Only non-empty lists are stored, so a missing key means no dependents.
            if (!listForDependingFields.isEmpty()) {
                this.valueExpressionsDependingOnField.put(Long.valueOf(fieldId), listForDependingFields);
            }
            if (!listForValidationDependingFields.isEmpty()) {
                this.validationExpressionsDependingOnField.put(Long.valueOf(fieldId), listForValidationDependingFields);
            }
            if (!listForValueExpressionsAfterValidationDependingFields.isEmpty()) {
                this.valueExpressionsAfterValidationDependingOnField.put(Long.valueOf(fieldId), listForValueExpressionsAfterValidationDependingFields);
            }
        }
    }

    /**
     * Rebuilds every validation map from scratch. Object type 1 keeps moments 1, 2, 8 and 10 and
     * type 3 keeps 1, 2, 4, 5 and 6; expressions with other moments or object types are not stored
     * anywhere.
     */
    public void setValidationExpressions(ValidationExpressionVO[] expressions) {
        this.preActivityValidationExpressions = new HashMap<>();
        this.postActivityValidationExpressions = new HashMap<>();
        this.preSectionValidationExpressions = new HashMap<>();
        this.preFieldValidationExpressions = new HashMap<>();
        this.postFieldValidationExpressions = new HashMap<>();
        this.showItemsValidationExpressions = new HashMap<>();
        this.listValuesFilterValidationExpressions = new HashMap<>();
        this.afterReadBarCodeValidationExpressions = new HashMap<>();
        this.fieldValidationExpressionsAfterEdit = new HashMap<>();
        this.showActivitiesValidationExpressions = new HashMap<>();
        this.showSectionsValidationExpressions = new HashMap<>();
        this.showTasksOnSameGroupingValidationExpressions = new HashMap<>();

        for (int i = 0; i < expressions.length; i++) {
            ValidationExpressionVO expression = expressions[i];

            if (expression.getObjectType() == 1) {
                if (expression.getMoment() == 1)
                    addToMap(this.preActivityValidationExpressions, expression);
                else if (expression.getMoment() == 2)
                    addToMap(this.postActivityValidationExpressions, expression);
                else if (expression.getMoment() == 8)
                    addToMap(this.showActivitiesValidationExpressions, expression);
                else if (expression.getMoment() == 10)
                    addToMap(this.showTasksOnSameGroupingValidationExpressions, expression);
                continue;
            }
            // For object type 2, moments 3 and 9 have their own maps and every other moment is
            // filed as pre-section.
            if (expression.getObjectType() == 2) {
                if (expression.getMoment() == 3) {
                    addToMap(this.showItemsValidationExpressions, expression);
                    continue;
                }
                if (expression.getMoment() == 9) {
                    addToMap(this.showSectionsValidationExpressions, expression);
                    continue;
                }
                addToMap(this.preSectionValidationExpressions, expression);
                continue;
            }
            if (expression.getObjectType() == 3)
                if (expression.getMoment() == 1) {
                    addToMap(this.preFieldValidationExpressions, expression);
                } else if (expression.getMoment() == 2) {
                    addToMap(this.postFieldValidationExpressions, expression);
                } else if (expression.getMoment() == 4) {
                    addToMap(this.listValuesFilterValidationExpressions, expression);
                } else if (expression.getMoment() == 5) {
                    addToMap(this.afterReadBarCodeValidationExpressions, expression);
                } else if (expression.getMoment() == 6) {
                    addToMap(this.fieldValidationExpressionsAfterEdit, expression);
                }
        }
    }

    /**
     * Same rebuild for value expressions: type 1 keeps moments 1 and 2, type 2 files every moment
     * as pre-section, type 3 keeps 1, 2 and 7, and anything else is not stored.
     */
    public void setValueExpressions(ValueExpressionVO[] expressions) {
        this.preActivityValueExpressions = new HashMap<>();
        this.postActivityValueExpressions = new HashMap<>();
        this.preSectionValueExpressions = new HashMap<>();
        this.preFieldValueExpressions = new HashMap<>();
        this.postFieldValueExpressions = new HashMap<>();
        this.preFieldValueAfterValidationExpressions = new HashMap<>();

        for (int i = 0; i < expressions.length; i++) {
            ValueExpressionVO expression = expressions[i];

            if (expression.getObjectType() == 1) {
                if (expression.getMoment() == 1) {
                    addToMap(this.preActivityValueExpressions, expression);
                } else if (expression.getMoment() == 2) {
                    addToMap(this.postActivityValueExpressions, expression);
                }
            } else if (expression.getObjectType() == 2) {
                addToMap(this.preSectionValueExpressions, expression);
            } else if (expression.getObjectType() == 3) {
                if (expression.getMoment() == 1) {
                    addToMap(this.preFieldValueExpressions, expression);
                } else if (expression.getMoment() == 2) {
                    addToMap(this.postFieldValueExpressions, expression);
                } else if (expression.getMoment() == 7) {
                    addToMap(this.preFieldValueAfterValidationExpressions, expression);
                }
            }
        }
    }

    /**
     * Decided by the first show-items expression of the field only: true when its
     * what-to-do-if-false setting is 8.
     */
    public boolean thereIsValidationExpressionsOnShowItemsUnlessOnSearchItems(long fieldId) {
        return this.showItemsValidationExpressions != null && this.showItemsValidationExpressions.containsKey(fieldId) && (this.showItemsValidationExpressions.get(Long.valueOf(fieldId))).get(0).getWhatDoIfReturnsFalse() == 8;
    }

    /**
     * Stops at the first merged flow 3, but the cascade over affectedFieldIds still runs for
     * fields written before the stop; the flow returned covers only the listed expressions. A null
     * list skips both.
     */
    private ExpressionsFlow executeValueExpressions(List<ValueExpressionVO> valueExpressionsList, Set<Long> affectedFieldIds, TaskExecutionManager taskExecutionManager) {
        ExpressionsFlow expFlow = new ExpressionsFlow((byte) 1, "");

        if (valueExpressionsList != null) {
            for (int i = 0; i < valueExpressionsList.size(); i++) {
                ExpressionsFlow tempExpFlow = executeValueExpression(valueExpressionsList.get(i), affectedFieldIds, taskExecutionManager);
                expFlow = ExpressionsFlow.mergeExpressionsFlow(expFlow, tempExpFlow);
                if (expFlow.getFlow() == 3) {
                    break;
                }
            }

            executeValueExpressionsOfAffectedFields(affectedFieldIds, taskExecutionManager);
        }

        return expFlow;
    }

    /**
     * Validation counterpart of the value overload, with the same append-or-create rule.
     */
    private void addToMap(Map<Long, List<ValidationExpressionVO>> expressionsMap, ValidationExpressionVO expression) {
        List<ValidationExpressionVO> list = expressionsMap.get(expression.getObjectId());
        if (list == null)
            list = new ArrayList();

        list.add(expression);
        expressionsMap.put(expression.getObjectId(), list);
    }

    /**
     * Moment-1 value expressions run before the moment-7 ones for the same field, in one list, so
     * both refill the field in that order.
     */
    private void executeValueExpressionWhenValidationExpressionInRealTimeAndHideFieldEmptyValueAndFieldEmpty(long affectedFieldId, TaskExecutionManager taskExecutionManager) {
        List<ValueExpressionVO> list = new ArrayList<>();
        List<ValueExpressionVO> preValueExpressions = this.preFieldValueExpressions.get(affectedFieldId);
        List<ValueExpressionVO> preValueAfterValidationExpressions = this.preFieldValueAfterValidationExpressions.get(affectedFieldId);

        if (preValueExpressions != null)
            list.addAll(preValueExpressions);

        if (preValueAfterValidationExpressions != null)
            list.addAll(preValueAfterValidationExpressions);

        executeValueExpressions(list, taskExecutionManager);
    }
}
