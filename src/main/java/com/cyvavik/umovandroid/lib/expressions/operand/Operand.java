package com.cyvavik.umovandroid.lib.expressions.operand;

import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.language.LanguageExpressionsRetriever;
import com.cyvavik.umovandroid.lib.util.CustomFieldManager;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

public abstract class Operand {
    private Context context;
    private boolean wasCalculated = false;
    private ExpressionValue value;
    private ExpressionVO ownerExpression;
    private TaskExecutionManager taskExecutionManager;
    private boolean operandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands;
    protected String label = "";
    private ActivityFieldManipulator activityFieldManipulator;
    private List<Operand> nestedOperands = new ArrayList<Operand>();

    /**
     * This pads single-digit day or month numbers to two digits, so 5 becomes "05" and 12 stays
     * "12".
     */
    protected String addZeroAtLeftWhenDayOrMonthWereLessThanTen(int value) {
        if (value < 10)
            return "0" + value;
        return String.valueOf(value);
    }

    /**
     * By default an operand cannot be turned into SQL. convertToSQLClause returns null to match,
     * so subclasses should override both methods together.
     */
    public boolean canBeConvertedToSQLClause(boolean isValue1) {
        return false;
    }

    public abstract ExpressionValue calculateValue();

    /**
     * Converte uma variavel boolean em um ExpressionValueInterface (1 ou 0 respectivamente)
     *
     * @param value true ou false
     * @return ExpressionValueInterface correspondente, igual a 1 ou 0
     */
    public ExpressionValue convertBoolToExpressionValue(boolean value) {
        // Booleans are represented as the strings "1" and "0".
        return new ExpressionValue((value) ? "1" : "0");
    }

    public String convertToSQLClause(boolean isValue1) {
        return null;
    }

    public String createInvalidOperandMessage() {
        // toString delegates to getOperandDescription, so the message shows the operand's
        // description.
        return getMessage("expressions.operand.invalidOperandLabel", null) + " " + toString();
    }

    /**
     * Cria o texto de mensagem para mostrar o operator not in valido
     *
     * @param operatorCode     eq para igual a, gr para maior que, le para menor que
     * @param conflictOperand: operand que causou o conflito
     * @return String: mensagem para mostrar o operator not in valido
     */
    public String createValidationBlockMessage(String operatorCode, Operand conflictOperand) {
        // An operatorCode that is not listed leaves the operator text empty. The message is still
        // built as "desc1\n:\ndesc2". operatorCode must not be null, because equals is called on
        // it.
        String operatorText = "";
        if (operatorCode.equals("eq")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.mustBeEqualTo");
        } else if (operatorCode.equals("neq")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.mustBeDifferentFrom");
        } else if (operatorCode.equals("gr")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.mustBeGreaterThan");
        } else if (operatorCode.equals("le")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.mustBeLessThan");
        } else if (operatorCode.equals("greq")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.mustBeGreaterOrEqualTo");
        } else if (operatorCode.equals("leeq")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.mustBeLessOrEqualTo");
        } else if (operatorCode.equals("contains")) {
            // "contains" is read from an Android string resource instead of LanguageService, so
            // its text follows the device locale resources.
            operatorText = context.getString(R.string.formula_contains_operator_imperative_message);
        }
        String desc1 = getOperandDescription();
        String desc2 = conflictOperand.getOperandDescription();
        // The layout is: this operand's description, a newline, the imperative operator text
        // followed by ":", a newline, and then the conflicting operand's description.
        StringBuffer operatorNotInValidMessage = new StringBuffer().append(desc1).append('\n').append(operatorText).append(":\n").append(desc2);
        return operatorNotInValidMessage.toString();
    }

    /**
     * Cria o texto de mensagem para mostrar o operator not in valido
     *
     * @param operatorCode     eq para igual a, gr para maior que, le para menor que
     * @param conflictOperand: operand que causou o conflito
     * @return String: mensagem para mostrar o operator not in valido
     */
    public String createValidationWarningMessage(String operatorCode, Operand conflictOperand) {
        String operatorText = "";
        // This mirrors createValidationBlockMessage, but with negative wording ("not equal to"
        // instead of "must be equal to") and the same message layout.
        if (operatorCode.equals("eq")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.notEqualTo");
        } else if (operatorCode.equals("neq")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.notDifferentFrom");
        } else if (operatorCode.equals("gr")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.notGreaterThan");
        } else if (operatorCode.equals("le")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.notLessThan");
        } else if (operatorCode.equals("greq")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.notGreaterOrEqualTo");
        } else if (operatorCode.equals("leeq")) {
            operatorText = LanguageService.getValue(getContext(), "expressions.operand.notLessOrEqualTo");
        } else if (operatorCode.equals("contains")) {
            operatorText = context.getString(R.string.formula_contains_operator_negative_message);
        }
        String desc1 = getOperandDescription();
        String desc2 = conflictOperand.getOperandDescription();
        StringBuffer operatorNotInValidMessage = new StringBuffer().append(desc1).append('\n').append(operatorText).append(":\n").append(desc2);
        return operatorNotInValidMessage.toString();
    }

    /**
     * Pega uma posição inicial e outra final em uma String e retira do conteudo
     *
     * @param value        ExpresionValue com o conteudo a ser sofrer a alteração do substring
     * @param substringPos String[] com os devidos valores da posição inicial e final a ser considerado
     */
    protected void doSubstringOnValue(ExpressionValue value, String[] substringPos) {
        // substringPos follows the layout from getAttributeIdStartAndEndSubstringIndexes: [1] is
        // the start and [2] the optional end. With "abcdef" and [2;4], the result is "cd". An end
        // past the length cuts to the end of the string. A start at or past the length leaves the
        // value unchanged.
        if (substringPos != null && substringPos[1] != null && substringPos[2] != null) {
            try {
                int iniPos = Integer.parseInt(substringPos[1]);
                int endPos = Integer.parseInt(substringPos[2]);
                String newString = value.toString();
                if (iniPos < newString.length()) {
                    if (endPos > newString.length())
                        value.setStringValue(newString.substring(iniPos));
                    else
                        value.setStringValue(newString.substring(iniPos, endPos));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (substringPos != null && substringPos[1] != null) {
            try {
                int iniPos = Integer.parseInt(substringPos[1]);
                // With only a start position, a negative start counts from the end. For "abcdef"
                // and -2, the start becomes 4 and the result is "ef".
                if (iniPos < 0)
                    iniPos += value.toString().length();
                value.setStringValue(value.toString().substring(iniPos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ActivityFieldManipulator getActivityFieldManipulator() {
        // The manipulator is created lazily and then reused. The expressions controller's instance
        // is preferred when the task execution manager provides one. Otherwise a standalone one is
        // built from this operand's context.
        if (activityFieldManipulator == null) {
            if (taskExecutionManager != null && taskExecutionManager.getExpressionsController() != null)
                activityFieldManipulator = taskExecutionManager.getExpressionsController().getActivityFieldManipulator(taskExecutionManager);
            else
                activityFieldManipulator = new ActivityFieldManipulator(getContext(), taskExecutionManager);
        }
        return activityFieldManipulator;
    }

    public String getAnswerFieldIdRelationship(String value) throws FieldManipulationException {
        // An entity custom field reference is parsed and evaluated as an operand of its own,
        // within the same owner expression.
        if (CustomFieldManager.isEntityCustomField(value)) {
            OperandParser operandParser = new OperandParser(getContext(), getTaskExecutionManager());
            Operand operand = operandParser.parseOperand(value, getOwnerExpression());
            return operand.getValue().toString();
        }
        // Any other value must be a numeric field id, because Long.parseLong throws
        // NumberFormatException otherwise.
        return getActivityFieldManipulator().getFieldValue(Long.parseLong(value), false).toString();
    }

    /**
     * Retira do identificador o posição inicial e final do substring quando elas existirem
     *
     * @param attributeIdentifierWithSubString Identificador do atributo do qual sera retirado uma substring
     * @return String[] contendo o identificador do atributo na posição 0 e a respectiva substring nas posições 1 (inicial) e 2 (final) do vetor
     */
    protected String[] getAttributeIdStartAndEndSubstringIndexes(String attributeIdentifierWithSubString) {
        // The identifier is split into {id, start, end}. "123[2;4]" gives {"123","2","4"},
        // "123[2]" gives {"123","2",null}, and "123" gives {"123",null,null}. A null identifier
        // gives null.
        if (attributeIdentifierWithSubString == null)
            return null;
        int iniPos = -1;
        int endPos = -1;
        String[] attributeData = new String[3];
        iniPos = attributeIdentifierWithSubString.indexOf("[");
        if (iniPos == -1) {
            attributeData[0] = attributeIdentifierWithSubString;
        } else {
            try {
                endPos = attributeIdentifierWithSubString.indexOf(";");//beging position and end position
                if (endPos == -1) { //only begin position
                    endPos = attributeIdentifierWithSubString.indexOf("]");
                    attributeData[0] = attributeIdentifierWithSubString.substring(0, iniPos);
                    // without a closing bracket the whole identifier is kept as the start position
                    attributeData[1] = (endPos == -1) ? attributeIdentifierWithSubString : attributeIdentifierWithSubString.substring(iniPos + 1, endPos);
                } else {
                    attributeData[0] = attributeIdentifierWithSubString.substring(0, iniPos);
                    attributeData[1] = attributeIdentifierWithSubString.substring(iniPos + 1, endPos);
                    // The end position runs from just after ";" up to "]". If the text cannot be
                    // cut this way, the catch below keeps the whole identifier in [0] and leaves
                    // no positions.
                    int end0 = attributeIdentifierWithSubString.indexOf("]");
                    attributeData[2] = attributeIdentifierWithSubString.substring(endPos + 1, end0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                attributeData[0] = attributeIdentifierWithSubString;
            }
        }
        return attributeData;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Pegar uma mensagem de acordo com o idioma atual
     *
     * @param languageExpression expression to be found: key to get value
     * @param params             parameters to be included into the text (%s)
     * @return String: corresponding value (according to the current language if exists)
     */
    protected String getMessage(String languageExpression, Object[] params) {
        LanguageExpressionsRetriever languageExpressionsRetriever = new LanguageService(context).getLanguageExpressionsRetriever();
        if (languageExpressionsRetriever == null)
            languageExpressionsRetriever = new LanguageExpressionsRetriever() {
                @Override
                protected String findExpression(String expressionKey) {
                    return null;
                }
            };
        // A null params array selects the overload without format arguments.
        return (params == null) ? languageExpressionsRetriever.getValue(languageExpression) : languageExpressionsRetriever.getValue(languageExpression, params);
    }

    public List<Operand> getNestedOperands() {
        return nestedOperands;
    }

    public abstract String getOperandDescription();

    //gets the field IDs which the current operand depends on to calculate its value
    public abstract List<Long> getReferencedFieldIds();

    //gets the field IDs which the current operand and its nested operands depend on to calculate its value
    public List<Long> getReferencedFieldIdsIncludingNestedOperands() {
        // The field ids are collected depth-first: this operand's ids first, then each nested
        // operand's ids in list order. Duplicates are kept, and null lists are skipped.
        List<Long> result = new ArrayList<Long>();
        List<Long> fieldIds = getReferencedFieldIds();
        if (fieldIds != null)
            result.addAll(fieldIds);
        for (Operand nestedOperand : nestedOperands) {
            List<Long> fieldIdsOfNestedOperand = nestedOperand.getReferencedFieldIdsIncludingNestedOperands();
            if (fieldIdsOfNestedOperand != null)
                result.addAll(fieldIdsOfNestedOperand);
        }
        return result;
    }

    public ExpressionVO getOwnerExpression() {
        return ownerExpression;
    }

    public TaskExecutionManager getTaskExecutionManager() {
        return taskExecutionManager;
    }

    /**
     * Método que retorna o valor associado ao operand.
     *
     * @return ExpressionValue
     */
    public final ExpressionValue getValue() {
        // The value is computed once and cached, even when calculateValue returns null. It is
        // recomputed only after setWasCalculated(false) is called.
        if (!wasCalculated()) {
            value = calculateValue();
            setWasCalculated(true);
        }
        return value;
    }

    public boolean isOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands() {
        return operandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands;
    }

    public void setActivityFieldManipulator(ActivityFieldManipulator activityFieldManipulator) {
        this.activityFieldManipulator = activityFieldManipulator;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands(boolean value) {
        this.operandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands = value;
    }

    public void setOwnerExpression(ExpressionVO ownerExpression) {
        this.ownerExpression = ownerExpression;
    }

    public void setTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        this.taskExecutionManager = taskExecutionManager;
    }

    public void setWasCalculated(boolean wasCalculated) {
        this.wasCalculated = wasCalculated;
    }

    @Override
    public String toString() {
        return getOperandDescription();
    }

    public boolean wasCalculated() {
        return wasCalculated;
    }
}
