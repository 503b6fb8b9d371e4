/*
 * Validates the answers held by TTComponent objects before a section's fields are accepted.
 * validate runs one component through a fixed chain: the exit-blocking flag, the mandatory and
 * list-pattern checks, the partially-filled check, and finally digit-count and minimum-size
 * limits. It returns a DataResult whose message comes from Android string resources or from
 * LanguageService keys. validateSingleValueFields separately enforces uniqueness for "A" and "N"
 * field types. It compares each answer with FieldHistorical records loaded through
 * fieldHistoricalService and with the other components passed in the same call.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.util.ValuesValidator;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityListContentElement;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.SectionFieldValidationStatusAndMessage;
import com.cyvavik.umovandroid.type.FieldSingleValue;
import com.cyvavik.umovandroid.util.mask.ValuePatternValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Validadador de FormFields, possui métodos para a validação dos campos
 */
public class FieldValidatorService {

    /**
     * Used to resolve string resources and to build list data sources; every error message depends
     * on it.
     */
    private final Context context;

    /**
     * Source of the saved FieldHistorical records that the single-value checks compare against;
     * the second constructor lets a caller supply its own instance.
     */
    FieldHistoricalService fieldHistoricalService;

    /**
     * Shared helper for the emptiness and digit-count rules used by
     * validateReaderFieldOrTextFieldValue and isComponentWithEmptyAnswer.
     */
    private final ValuesValidator valuesValidator = new ValuesValidator();

    /**
     * Delegates to the two-argument constructor with a FieldHistoricalService built from the same
     * context.
     */
    public FieldValidatorService(Context context) {
        this(context, new FieldHistoricalService(context));
    }

    /**
     * Constructor with necessary parameters
     *
     * @param context Android Context
     * @param fieldHistoricalService service used to retrieve the saved field historicals
     */
    public FieldValidatorService(Context context, FieldHistoricalService fieldHistoricalService) {
        this.context = context;
        this.fieldHistoricalService = fieldHistoricalService;
    }

    /**
     * Reads the field type from the component's section field, so the component must have a
     * section field set.
     */
    private boolean fieldTypeRequiresSingleValueValidation(TTComponent component) {
        return fieldTypeRequiresSingleValueValidation(component.getSectionField().getFieldType());
    }

    /**
     * Both values must contain something other than whitespace before they can match. The
     * comparison itself ignores case but uses the untrimmed strings, so "abc" matches "ABC" while
     * " abc" does not match "abc".
     */
    private boolean compareValuesForSingleValueValidation(String value1, String value2) {
        return value1.trim().length() > 0 && value2.trim().length() > 0 && value1.equalsIgnoreCase(value2);
    }

    /**
     * Only field types "A" and "N" take part in single-value uniqueness; any other type skips
     * those checks entirely.
     */
    private boolean fieldTypeRequiresSingleValueValidation(String fieldType) {
        return fieldType.equals("A") || fieldType.equals("N");
    }

    /**
     * Returns false as soon as another component in the list is of type "A" or "N", is configured
     * SINGLE_VALUE_FOR_ENTIRE_SECTION and holds the same answer. Otherwise it returns true.
     */
    private boolean validateComponentWithSingleValueOnEntireSectionWithOtherComponents(TTComponent componentToBeValidated, List<TTComponent> componentsToBeValidated) {
        for (TTComponent otherComponent : componentsToBeValidated) {
            boolean otherComponentRequiresSingleValueValidation = fieldTypeRequiresSingleValueValidation(otherComponent);
            boolean componentsUseTheSameAnswerValue = false;
            // Compares references, so the component being validated is skipped when it appears in
            // the list, while a different instance with the same field still counts.
            boolean isDifferentComponentFromReturnsFalseValidation = otherComponent!=componentToBeValidated;
            boolean isValueConfiguredForNeverValidationOfSingleValue = otherComponent.getSectionField().getSingleValue()==FieldSingleValue.SINGLE_VALUE_FOR_ENTIRE_SECTION;

            // Media-type components never have their answers compared, so
            // componentsUseTheSameAnswerValue stays false and they can never cause a conflict.
            if(otherComponent.isMediaType()==false) {
                componentsUseTheSameAnswerValue = compareValuesForSingleValueValidation(componentToBeValidated.getAnswer(), otherComponent.getAnswer());
            }

            // All four conditions must hold. For example, two "N" components both answering "42"
            // conflict only if the other one is set to SINGLE_VALUE_FOR_ENTIRE_SECTION.
            if(otherComponentRequiresSingleValueValidation && isDifferentComponentFromReturnsFalseValidation && componentsUseTheSameAnswerValue && isValueConfiguredForNeverValidationOfSingleValue) {
                return false;
            }
        }

        // if not found any field with the same value, returns true
        return true;
    }

    /**
     * Scans every saved historical of the component's section within the given activity historical
     * and returns false on the first entry that duplicates the answer.
     */
    private boolean validateComponentWithSingleValueOnEntireSectionWithSavedHistoricals(TTComponent componentToBeValidated, Item item, ActivityHistorical activityHistorical) {

        DataResult<FieldHistorical> queryResult = fieldHistoricalService.retrieveFieldHistoricalsBySectionIdAndActivityHistorical(componentToBeValidated.getSectionField().getSectionId(), activityHistorical);
        List<FieldHistorical> fieldHistoricals = queryResult.getQueryResult();

        for (FieldHistorical fieldHistorical : fieldHistoricals) {
            boolean fieldRequiresSingleValueValidation = fieldTypeRequiresSingleValueValidation(fieldHistorical.getFieldType());
            // Excludes only the historical that belongs to both this item and this field. The same
            // field saved on another item, or another field on this item, is still compared.
            boolean componentOnEditingDoNotComparesWithItself =
                !(fieldHistorical.getItemId() == item.getId() && fieldHistorical.getFieldId() == componentToBeValidated.getSectionField().getId());

            boolean itemFieldIsSingleValueForEntireSection = fieldHistorical.getFieldSingleValue() == FieldSingleValue.SINGLE_VALUE_FOR_ENTIRE_SECTION;

            boolean componentAndFieldHistoricalUseTheSameAnswerValue = compareValuesForSingleValueValidation(fieldHistorical.getValue(), componentToBeValidated.getAnswer());

            // The historical's own field type and single-value setting decide the rule, not those
            // of the component being validated.
            if (fieldRequiresSingleValueValidation && componentOnEditingDoNotComparesWithItself && itemFieldIsSingleValueForEntireSection && componentAndFieldHistoricalUseTheSameAnswerValue) {
                return false;
            }
        }

        return true;
    }

    /**
     * Validate field with singleValue on section
     */
    private DataResult<Object> validateFieldWithSingleValue(TTComponent component, Item activityItem, ActivityHistorical activityHistorical) {
        // Starts as a successful result, so an empty historical list validates as OK.
        DataResult<Object> validationResult = new DataResult<>(true, null, null);

        DataResult<FieldHistorical> queryResult = fieldHistoricalService.retrieveFieldHistoricalsBySectionIdAndActivityHistorical(component.getSectionField().getSectionId(), activityHistorical);
        List<FieldHistorical> fieldHistoricals = queryResult.getQueryResult();
        for (FieldHistorical fieldHistorical : fieldHistoricals) {
            // Unlike the entire-section check, only historicals of this same field id on a
            // different item are considered, so uniqueness is per field across items.
            boolean componentOnEditingDoNotComparesWithItself = fieldHistorical.getItemId() != activityItem.getId() && fieldHistorical.getFieldId() == component.getSectionField().getId();
            boolean itemFieldIsSingleValueForThisField = fieldHistorical.getFieldSingleValue() == FieldSingleValue.SINGLE_VALUE_FOR_THIS_FIELD;
            boolean componentAndFieldHistoricalUseTheSameAnswerValue = componentOnEditingDoNotComparesWithItself && itemFieldIsSingleValueForThisField
                    && compareValuesForSingleValueValidation(fieldHistorical.getValue(), component.getAnswer());

            // The first duplicate wins: the result carries the localized message and a one-element
            // list holding the failing component, and the loop stops.
            if (componentOnEditingDoNotComparesWithItself && itemFieldIsSingleValueForThisField && componentAndFieldHistoricalUseTheSameAnswerValue) {

                String message = context.getString(R.string.field_single_value_on_section_message, component.getSectionField().getDescription());
                List<Object> componentsWithErrors = new ArrayList<>(1);
                componentsWithErrors.add(component);

                validationResult = new DataResult<>(false, message, componentsWithErrors);
                break;
            }

        }

        return validationResult;
    }

    /**
     * Validate field with singleValue on entire sections
     */
    private DataResult<Object> validateFieldWithSingleValueOnEntireSection(TTComponent componentToBeValidated, List<TTComponent> componentsToBeValidated, Item item, ActivityHistorical activityHistorical) {

        boolean validationOK = true;

        // Saved historicals are checked first, and the components of the current screen are
        // compared only when the historicals raise no conflict.
        boolean componentWithSingleValueOnEntireSectionCanBeValidated = validateComponentWithSingleValueOnEntireSectionWithSavedHistoricals(componentToBeValidated, item, activityHistorical);
        if (componentWithSingleValueOnEntireSectionCanBeValidated) {
            validationOK = validateComponentWithSingleValueOnEntireSectionWithOtherComponents(componentToBeValidated, componentsToBeValidated);
        } else {
            // Reached only when the historical check returned false, so validationOK becomes false
            // here.
            validationOK = componentWithSingleValueOnEntireSectionCanBeValidated;
        }

        if (validationOK) {

            return new DataResult<>(true, null, null);

        } else {

            // The failure result lists only the component being validated, even when the clash was
            // with another component.
            String message = context.getString(R.string.field_single_value_on_section_message, componentToBeValidated.getSectionField().getDescription());
            List<Object> componentsWithErrors = new ArrayList<>(1);
            componentsWithErrors.add(componentToBeValidated);

            return new DataResult<>(false, message, componentsWithErrors);
        }

    }

    /**
     * Check if value in it's pattern
     */
    private SectionFieldValidationStatusAndMessage validateValuePattern(TTComponent component) {

        SectionFieldValidationStatusAndMessage result = new SectionFieldValidationStatusAndMessage();
        result.setInvalidatedByMandatoryNotFilled(false);

        // Only type "A" fields are checked against a list pattern; every other type is reported OK
        // with no message.
        if (component.getField().getFieldType().equals("A")) {

            ListDataSourceFactory listDataSourceFactory = new ListDataSourceFactory(context, TaskExecutionManager.getInstance());

            ListDataSource listDataSource = listDataSourceFactory.createDataSource(component.getField().getListData(), component.getField().getId());
            // When the field's list data source yields nothing, no pattern applies and the answer
            // is accepted.
            if (listDataSource.hasData()) {

                List<ActivityListContentElement> listItems = listDataSource.getData().getElements();
                final List<String> listItemDescription = new ArrayList<>(listItems.size());
                for (ActivityListContentElement item : listItems) {
                    listItemDescription.add(item.getDescription());
                }

                // The descriptions of all list elements form the allowed set handed to
                // ValuePatternValidator; a false result sets the invalidValuePattern message.
                if (new ValuePatternValidator(listItemDescription).doValidations(component.getAnswer())) {
                    result.setOk(true);

                } else {
                    result.setOk(false);
                    String message = context.getString(R.string.invalidValuePattern);
                    result.setMessage(message);
                }
            } else {
                result.setOk(true);
            }

        } else {
            result.setOk(true);
        }

        return result;
    }

    /**
     * Strips one leading minus sign so that digit counts ignore the sign: "-12.5" becomes "12.5",
     * and "--3" becomes "-3".
     */
    public String formatValueIfNecessary(String value) {
        return value.startsWith("-") ? value.substring(1, value.length()) : value;
    }

    /**
     * Joins the localized text and the field description in quotes, separated by a newline; the
     * three helpers below follow the same layout and add a third line naming the limit.
     */
    private String getEmptyValueError(Field field) {
        return LanguageService.getValue(context, "message.nullAcceptsError") + "\n" + "\"" + field.getDescription() + "\"";
    }

    private String getIntegerAlgarismsCountError(Field field) {
        return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + field.getDescription() + "\"" + "\n" + LanguageService.getValue(context, "message.errorIntegerLenght", field.getFieldSize());
    }

    private String getNumericDecimalSizeError(Field field) {
        return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + field.getDescription() + "\"" + "\n" + LanguageService.getValue(context, "message.errorDecimalLenght", field.getDecimalSize());
    }

    private String getFieldSizeMinimumError(Field field) {
        return LanguageService.getValue(context, "message.invalidFieldValueError") + "\n" + "\"" + field.getDescription() + "\"" + "\n" + LanguageService.getValue(context, "message.errorFieldSizeMinimumLenght", field.getFieldSizeMinimum());
    }

    /**
     * Validate if component is empty
     */
    public boolean isComponentWithEmptyAnswer(TTComponent component) {

        // An answer counts as empty only when the text answer is empty by ValuesValidator's rule
        // and the list of selected values is also empty.
        return valuesValidator.isEmptyValue(component.getAnswer()) && component.getAnswerListValue().isEmpty();
    }

    private boolean isRankingListField(Field field) {
        return "R".equals(field.getListType());
    }

    private boolean isQualificationField(Field field) {
        return "Q".equals(field.getFieldType());
    }

    /**
     * For qualification fields, an answer whose text is "0" is treated as unanswered.
     */
    private boolean isComponentWithEmptyAnswerWhenTTQualification(TTComponent component) {
        String componentValue = String.valueOf(component.getAnswer());
        return componentValue.equalsIgnoreCase("0");
    }

    /**
     * Validate if fieldSize and fieldSizeMinimum are greater than answer size
     *
     * @param component the component being validated
     * @param value the value to validate
     * @param isStructuralFunctionTTReaderField whether the value comes from a reader field structural function
     * @return the validation result
     */
    public DataResult<Object> validateReaderFieldOrTextFieldValue(TTComponent component, Object value, boolean isStructuralFunctionTTReaderField) {

        Field field = component.getSectionField();
        DataResult<Object> result = new DataResult<>(true, null, null);

        // The sign is removed before any counting, so "-123" with a field size of 3 passes the
        // integer-digit check.
        String valueAsString = formatValueIfNecessary(String.valueOf(value));

        // Reader-field values are limited only when the type is "RN". Other values are limited
        // when the field is numeric or is alphanumeric without a mask but with decimals, and
        // fieldSize is the cap on integer digits.
        boolean validateIntegerAlgarismsCount = isStructuralFunctionTTReaderField
                ? field.getFieldType().equalsIgnoreCase("RN") &&
                  valuesValidator.isIntegerAlgarismsCountGreaterThanMax(valueAsString, field.getFieldSize())
                : isNumericFieldOrAlphanumericFieldWithoutMaskWithDecimals(field) &&
                  valuesValidator.isIntegerAlgarismsCountGreaterThanMax(valueAsString, field.getFieldSize());

        if (validateIntegerAlgarismsCount) {
            return new DataResult<>(false, getIntegerAlgarismsCountError(field), null);
        }

        // The same two type rules apply to the decimal digits, which are checked against
        // decimalSize only after the integer check has passed.
        boolean validateDecimalAlgarismCount = isStructuralFunctionTTReaderField
                ? field.getFieldType().equalsIgnoreCase("RN") &&
                  valuesValidator.isDecimalAlgarismsCountGreaterThanMax(valueAsString, field.getDecimalSize())
                : isNumericFieldOrAlphanumericFieldWithoutMaskWithDecimals(field) &&
                  valuesValidator.isDecimalAlgarismsCountGreaterThanMax(valueAsString, field.getDecimalSize());

        if (validateDecimalAlgarismCount) {
            return new DataResult<>(false, getNumericDecimalSizeError(field), null);
        }

        // Reader values are tested as plain strings, while other values use the component's text
        // answer and list values.
        boolean isEmpty = isStructuralFunctionTTReaderField
                ? TextUtils.isEmpty(valueAsString)
                : isComponentWithEmptyAnswer(component);

        // A minimum size of 0, or an empty value, ends validation as success, so minimum-size
        // errors never apply to blank answers.
        if (field.getFieldSizeMinimum() == 0 || isEmpty) {
            return new DataResult<>(true, null, null);
        }

        // Uses "RN" for reader values and "N" otherwise. The minimum-size error is returned when
        // the ValuesValidator call yields true for fieldSizeMinimum.
        boolean validateNumericFieldSizeMinimum = isStructuralFunctionTTReaderField
                ? field.getFieldType().equalsIgnoreCase("RN") &&
                  valuesValidator.isNumericAlgarismsHasAtLeastMinimumFieldSize(valueAsString, field.getFieldSizeMinimum())
                : field.getFieldType().equalsIgnoreCase("N") &&
                  valuesValidator.isNumericAlgarismsHasAtLeastMinimumFieldSize(valueAsString, field.getFieldSizeMinimum());

        if (validateNumericFieldSizeMinimum) {
            return new DataResult<>(false, getFieldSizeMinimumError(field), null);
        }

        // Uses "RA" for reader values and "A" otherwise, with the same rule as the numeric minimum
        // above.
        boolean validateAlphanumericFieldSizeMinimum = isStructuralFunctionTTReaderField
                ? field.getFieldType().equalsIgnoreCase("RA") &&
                  valuesValidator.isAlphanumericHasAtLeastMinimumFieldSize(valueAsString, field.getFieldSizeMinimum())
                : field.getFieldType().equalsIgnoreCase("A") &&
                  valuesValidator.isAlphanumericHasAtLeastMinimumFieldSize(valueAsString, field.getFieldSizeMinimum());

        if (validateAlphanumericFieldSizeMinimum) {
            return new DataResult<>(false, getFieldSizeMinimumError(field), null);
        }

        return result;

    }

    private boolean isNumericFieldOrAlphanumericFieldWithoutMaskWithDecimals(Field field) {
        return field.isNumeric() || field.isAlphanumericAndThereIsNoMaskButHasDecimals();
    }

    /**
     * Validate if is a mandatory field if is empty
     */
    public SectionFieldValidationStatusAndMessage validateMandatoryAndValuePattern(TTComponent component) {

        SectionFieldValidationStatusAndMessage result = new SectionFieldValidationStatusAndMessage();

        Field field = component.getSectionField();

        boolean isEmpty = isComponentWithEmptyAnswer(component);

        // The qualification "0" rule applies only when the field type is "Q"; for other types it
        // contributes false.
        boolean isQualificationFieldAndIsEmpty = isQualificationField(field) ? isComponentWithEmptyAnswerWhenTTQualification(component) : false;

        boolean isNullAcceptable = field.isAcceptNull();

        // Any emptiness fails only when the field does not accept null, and it sets the flag that
        // validate uses to choose the empty-value message.
        if ((isEmpty || isQualificationFieldAndIsEmpty) && !isNullAcceptable) {

            result.setOk(false);
            result.setMessage(context.getString(R.string.mandatoryFieldMessage) + " " + component.getField().getDescription());
            result.setInvalidatedByMandatoryNotFilled(true);

        } else {

            // The list pattern runs only on non-empty answers or fields that accept null, and it
            // returns its own result object with the mandatory flag cleared.
            result = validateValuePattern(component);
        }

        return result;
    }

    private String getComponentPartiallyFilledError(Field field) {
        return context.getString(R.string.componentPartiallyFilledMessage, field.getDescription());
    }

    private String getRankingListPartiallyFilledError(Field field) {
        String errorMessage =
                context.getString(R.string.rankingListPartiallyFilledMessagePart1, String.valueOf(field.getFieldSizeMinimum()))
                        + context.getString(R.string.rankingListPartiallyFilledMessagePart2, field.getDescription());

        return errorMessage;
    }

    /**
     * Each step returns on its first failure, so a message always describes the earliest failing
     * rule. The size checks run with the reader-field flag off.
     */
    public DataResult<Object> validate(TTComponent component, boolean validateMandatory) {

        // Exit blocking is checked before anything else, and the component supplies the message.
        if (component.isMustBlockExitFromFieldsScreen()) {
            return new DataResult<>(false, component.getBlockExitFromFieldsScreenMessage(), null);
        }

        if (validateMandatory) {
            SectionFieldValidationStatusAndMessage mandatoryAndPatternResult = validateMandatoryAndValuePattern(component);
            if (!mandatoryAndPatternResult.isOk()) {
                // A mandatory failure is reported with the LanguageService empty-value text
                // instead of the resource message built in validateMandatoryAndValuePattern;
                // pattern failures keep their own message.
                String message = mandatoryAndPatternResult.isInvalidatedByMandatoryNotFilled()
                        ? getEmptyValueError(component.getField())
                        : mandatoryAndPatternResult.getMessage();
                return new DataResult<>(false, message, null);
            }
        }

        // When the component is not fully filled, ranking lists with a minimum size
        // show a specific message to the user.
        if (component.isComponentPartiallyFilled()) {

            // Only ranking lists (list type "R") with a positive minimum size get the message that
            // states the required count.
            if (isRankingListField(component.getField()) && component.getField().getFieldSizeMinimum() > 0) {

                return new DataResult<>(false, getRankingListPartiallyFilledError(component.getField()), null);

            }

            return new DataResult<>(false, getComponentPartiallyFilledError(component.getField()), null);
        }

        // The answer is passed as the value, so the component's own answer is what the digit and
        // minimum-size limits are checked against.
        return validateReaderFieldOrTextFieldValue(component, component.getAnswer(), false);
    }

    /**
     * Realiza a validação para campos com valor único no item (SINGLE_VALUE_FOR_THIS_FIELD),
     * via validateFieldWithSingleValue, e para campos com valor único na seção
     * (SINGLE_VALUE_FOR_ENTIRE_SECTION), via validateFieldWithSingleValueOnEntireSection.
     * Para no primeiro componente inválido.
     *
     * @param components    list of components from same section field
     * @param item          activity item
     * @param historical    activity historical
     */
    public DataResult<Object> validateSingleValueFields(List<TTComponent> components, Item item, ActivityHistorical historical) {

        // Stays OK when no component has type "A" or "N" or a relevant single-value setting,
        // including when the list is empty.
        DataResult<Object> validationResult = new DataResult<>(true, null, null);

        for (TTComponent component : components) {

            // Components of other types skip the switch and keep the previous result, which is
            // always OK here because a failure ends the loop.
            if (fieldTypeRequiresSingleValueValidation(component)) {

                // Only the two single-value settings trigger a check; every other setting falls to
                // default and adds no rule.
                switch (component.getSectionField().getSingleValue()) {
                    case SINGLE_VALUE_FOR_THIS_FIELD:
                        validationResult = validateFieldWithSingleValue(component, item, historical);
                        break;
                    case SINGLE_VALUE_FOR_ENTIRE_SECTION:
                        validationResult = validateFieldWithSingleValueOnEntireSection(component, components, item, historical);
                        break;
                    default:
                        break;
                }

            }

            // Stops at the first component that fails, so the returned result names only that
            // component.
            if (!validationResult.isOk()) {
                break;
            }

        }

        return validationResult;
    }
}
