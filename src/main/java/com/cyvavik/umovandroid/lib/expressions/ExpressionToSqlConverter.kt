/*
 * Turns a validation expression into SQL WHERE clause fragments. ExpressionTree supplies the
 * operand and operator nodes, OperandParser turns token strings into Operand objects, and
 * OperatorEnumType maps operator tokens to SQL symbols according to the expression's positive or
 * negative sentence flag. canConvertExpressionToSQLWhereClause combines four checks before
 * conversion, and convertExpressionToSQLWhereClause walks the same flat sibling chain in
 * operand-operator-operand triples. Operands whose exact class matches the requested dynamic data
 * type become column clauses through convertToSQLClause; every other operand is rendered as a
 * literal value.
 */
package com.cyvavik.umovandroid.lib.expressions

import android.content.Context

import com.cyvavik.umovandroid.dao.customcriteria.SqlStatement
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue
import com.cyvavik.umovandroid.lib.expressions.operand.Operand
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser
import com.cyvavik.umovandroid.lib.expressions.operand.customEntity.CustomEntityOperand
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree
import com.cyvavik.umovandroid.lib.vo.SimpleModel
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.service.CustomFieldService
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType
import com.cyvavik.umovandroid.type.OperatorEnumType
import com.cyvavik.umovandroid.util.SqlTextFormatter

/**
 * Keeps a Context for building CustomFieldService, and passes the nullable TaskExecutionManager
 * only to the operand parser.
 */
class ExpressionToSqlConverter(
        private val context: Context,
        private val taskExecutionManager: TaskExecutionManager?,
) {
    /**
     * One parser is shared by every method, so each method parses tokens again rather than reusing
     * results between checks and conversion.
     */
    private val operandParser = OperandParser(context, taskExecutionManager)

    /**
     * Returns false at the first operator node whose token is blank or has no SQL mapping; an
     * expression with no operator nodes yields true.
     */
    fun areAllOperatorsConvertibleToSQL(validationExpression: ValidationExpressionVO):Boolean{
        val allOperatorNodes = ExpressionTree(validationExpression).getAllOperatorNodes()
        allOperatorNodes.forEach {
            if(it.token.isBlank()){ return false }
            val sqlOperator = convertOperatorToSQLOperator(it.token, validationExpression.isPositiveSentence)
            if(sqlOperator.isBlank()){ return false }
        }
        return true
    }

    /**
     * Every check builds its own ExpressionTree and all four run even when an earlier one already
     * fails; any parentheses rule the expression out, so only flat chains are converted.
     */
    fun canConvertExpressionToSQLWhereClause(validationExpression: ValidationExpressionVO, dynamicDataType:ExpressionToSqlDynamicDataType):Boolean {
        val hasNestedOperandOfDynamicDataType = expressionContainsNestedOperandOfDynamicDataType(validationExpression, dynamicDataType)
        val hasDynamicOperandsThatCanBeConverted = expressionDynamicOperandsCanBeConverted(validationExpression, dynamicDataType)
        val allOperatorsAreConvertibleToSql = areAllOperatorsConvertibleToSQL(validationExpression)
        val hasParentheses = ExpressionTree(validationExpression).hasParentheses()

        return !hasNestedOperandOfDynamicDataType &&
                hasDynamicOperandsThatCanBeConverted &&
                allOperatorsAreConvertibleToSql &&
                !hasParentheses
    }

    /**
     * Returns fragments in order rather than one string, for example "a = 1 and b > 2" yields the
     * converted "a = 1", then " and ", then the converted "b > 2". The loop relies on the sibling
     * chain alternating operand, operator, operand, connector, and so on.
     */
    fun convertExpressionToSQLWhereClause(validationExpression: ValidationExpressionVO, dynamicDataType:ExpressionToSqlDynamicDataType):ArrayList<String> {
        val sqlStringBuilder = ArrayList<String>()
        val expressionTree = ExpressionTree(validationExpression)
        val treeIterator = expressionTree.createIterator()
        // The operand and operator tokens sit one level below the root, so the iterator must step
        // down before reading siblings.
        treeIterator.goDown()
        var isFirstNode = true
        while(treeIterator.get() != null){
            // every operation after the first one is preceded by a logic operator joining it to the previous one
            var accumulatorLogicOperatorToken:String? = null
            // After the first triple, the iterator rests on the connector token (such as "and"),
            // which is read and then skipped to reach the next left operand.
            if(!isFirstNode) {
                accumulatorLogicOperatorToken = treeIterator.get().token
                treeIterator.goToNextSibling()
            }
            var leftOperand:String? = treeIterator.get().token
            // The two nextSibling calls read the operator and then the right operand of the
            // current triple.
            val currentOperation:String? = treeIterator.nextSibling().token
            var rightOperand:String? = treeIterator.nextSibling().token
            isFirstNode = false

            val accumulatorLogicOperator = if(accumulatorLogicOperatorToken != null)
                convertOperatorToSQLOperator(accumulatorLogicOperatorToken, validationExpression.isPositiveSentence) else null

            val sqlOperatorToUse = convertOperatorToSQLOperator(currentOperation!!, validationExpression.isPositiveSentence)

            // For "in" with a dynamic right operand, the operands swap so that the dynamic column
            // comes first and the literal side is rendered as the parenthesised list, for example
            // "5 in item" becomes the item clause followed by "in (...)".
            val revert = shouldInvertOperandWhenOperatorContainsAndSecondOperandIsDynamic(
                    sqlOperatorToUse, rightOperand!!, validationExpression, dynamicDataType)

            if(revert){
                val aux = leftOperand
                leftOperand = rightOperand
                rightOperand = aux
            }

            val convertedLeftOperand = convertOperandToSQL(leftOperand!!, true, sqlOperatorToUse, validationExpression, dynamicDataType, false)
            // The right side is rendered with object ids when the left clause came from a custom
            // field related to a custom entity.
            val convertedRightOperand = convertOperandToSQL(rightOperand!!, false, sqlOperatorToUse, validationExpression, dynamicDataType,
                    convertedLeftOperand.isFromCustomFieldFromCustomEntity())

            if(accumulatorLogicOperator != null)
                // Connectors are padded with spaces because fragments are joined without
                // separators.
                sqlStringBuilder.add(" $accumulatorLogicOperator ")

            sqlStringBuilder.add("$convertedLeftOperand $sqlOperatorToUse $convertedRightOperand")

            // A failed move means no connector follows, so the last triple has been written.
            val moveSuccess = treeIterator.goToNextSibling()
            if(!moveSuccess){ break }
        }
        return sqlStringBuilder
    }

    /**
     * The branches are checked in order: "in" lists, custom entity values, year-month-day dates,
     * then plain text.
     */
    fun convertExpressionValueToSQLValue(expressionValue: ExpressionValue, usedWithSqlOperator: String,
                                         useObjectId:Boolean): String {
        val sqlParsedText:String
        // Compared untrimmed, so the operator must be exactly "in" to take the list path.
        if(usedWithSqlOperator == "in"){
            val modelsIds = arrayListOf<String>()
            val models = expressionValue.toModelList()
            // Models without an internalValue are left out, even when useObjectId would use
            // objectId instead.
            models.forEach{ model -> if(model.internalValue != null) if(useObjectId) modelsIds.add(model.objectId) else modelsIds.add(model.internalValue!!) }
            sqlParsedText =  SqlTextFormatter.convertArrayToSQLList(modelsIds)
            return "($sqlParsedText)"
        }else if(expressionValue.hasValueFromCustomEntity()){
            val modelsList = expressionValue.toModelList()
            var id = ""
            if(modelsList[0] != null) {
                // An id of 0 falls back to the model's objectId; any other id is used as is.
                if(modelsList[0]!!.id == 0.toLong()) id = modelsList[0]!!.objectId.toString() else
                    id = modelsList[0]!!.id.toString()
            }
            sqlParsedText =  SqlTextFormatter.formatToSql(id)
        }else if(expressionValue.isYearMonthDayValue){
            val theDate = expressionValue.toDate()
            sqlParsedText =  SqlTextFormatter.formatDateToSql(theDate)
        }else{
            // With useObjectId and a non-empty list, the first element's objectId is returned at
            // once, and the remaining elements are ignored.
            if(useObjectId){
                if(expressionValue.toList().isNotEmpty()) {
                    val listOfSimpleModel = expressionValue.toList()
                    val itemObjectId = (listOfSimpleModel[0] as SimpleModel).objectId
                    return SqlTextFormatter.formatToSql(itemObjectId)
                }
            }
            // Reached when useObjectId is false or the list is empty, so the value's text form is
            // quoted.
            val text = expressionValue.toString()
            sqlParsedText =  SqlTextFormatter.formatToSql(text)
        }

        return sqlParsedText
    }

    /**
     * Decides per operand whether it becomes a column clause or a literal value; isLeftOperand is
     * passed through to convertToSQLClause.
     */
    fun convertOperandToSQL(operandAsString:String, isLeftOperand:Boolean, usedWithSQLOperator:String,
                            validationExpression: ValidationExpressionVO, dynamicDataType:ExpressionToSqlDynamicDataType,
                            useObjectId:Boolean): SqlStatement {
        val dynamicOperandClass = getOperandClassToConvertToDynamicSQL(dynamicDataType)
        // A token that fails to parse produces a statement with both flags false and an empty
        // clause rather than an error.
        val operand:Operand = operandParser.parseOperand(operandAsString, validationExpression) ?:
            return SqlStatement(false, "", false)

        // The class comparison is exact, so subclasses of the dynamic operand class are treated as
        // literals.
        if(dynamicOperandClass != null && (dynamicOperandClass == operand::class.java)){
            val asDynamicOperand = operand as CustomEntityOperand
            val hasCustomEntityRelationship:Boolean
            // Only custom fields are looked up in CustomFieldService; the result becomes the
            // statement's first flag, which the caller reads for the right operand.
            if(asDynamicOperand.fieldIsCustomField()) {
                val customFieldService = CustomFieldService(context)
                hasCustomEntityRelationship = customFieldService.isCustomFieldWithCustomEntityRelationship(asDynamicOperand.getCustomFieldId().toLong())
            } else {
                hasCustomEntityRelationship = false
            }

            val clause = operand.convertToSQLClause(isLeftOperand)
            return SqlStatement(hasCustomEntityRelationship, clause,false)
        }else{
            // Non-dynamic operands are expected to carry a value; their clause depends on the
            // operator, for example an "in" list.
            val expressionValue:ExpressionValue = operand.value!!
            val clause = convertExpressionValueToSQLValue(expressionValue, usedWithSQLOperator, useObjectId)
            return SqlStatement(false, clause, false)
        }
    }

    /**
     * A blank symbol is how callers detect an operator with no SQL form.
     */
    fun convertOperatorToSQLOperator(operator:String, isPositive:Boolean):String {
        return OperatorEnumType.getOperator(operator).
        getOperatorSymbolAccordingToPositiveOrNegativeSentence(isPositive)
    }

    /**
     * Only operands nested one level inside top-level operands are inspected; a data type without
     * a dynamic class always yields false.
     */
    fun expressionContainsNestedOperandOfDynamicDataType(validationExpression: ValidationExpressionVO, dynamicDataType:ExpressionToSqlDynamicDataType):Boolean{
        val allOperands = ExpressionTree(validationExpression).getAllOperandNodes()
        val dynamicClass = getOperandClassToConvertToDynamicSQL(dynamicDataType)
        allOperands.forEach{
            val operand = operandParser.parseOperand(it.token, validationExpression)
            if(operand == null) return@forEach
            val nestedOperands = operand.nestedOperands
            if(nestedOperands == null) return@forEach

            nestedOperands.forEach{ nestedOperand ->
                if(dynamicClass != null && nestedOperand!!::class.java == dynamicClass)
                    return true
            }
        }
        return false
    }

    /**
     * Follows the same traversal as convertExpressionToSQLWhereClause, skipping the connector
     * without reading it, so each triple is validated in the position it will be converted in.
     */
    fun expressionDynamicOperandsCanBeConverted(validationExpression: ValidationExpressionVO, dynamicDataType:ExpressionToSqlDynamicDataType):Boolean {
        val treeIterator = ExpressionTree(validationExpression).createIterator()
        val dynamicOperandClass = getOperandClassToConvertToDynamicSQL(dynamicDataType)

        treeIterator.goDown()
        var isFirstNode = true
        while(treeIterator.get() != null){
            if(!isFirstNode)
                treeIterator.goToNextSibling()

            val leftOperand = treeIterator.get().token
            val operationOperator = treeIterator.nextSibling().token
            val rightOperand = treeIterator.nextSibling().token

            // Blank tokens mean a triple is incomplete, which conversion could not handle.
            if(leftOperand!!.isBlank()){ return false }
            if(operationOperator!!.isBlank()){ return false }
            if(rightOperand!!.isBlank()){ return false }

            val operatorToUse = convertOperatorToSQLOperator(operationOperator, validationExpression.isPositiveSentence)

            var leftOperandObject:Operand?
            var rightOperandObject:Operand?

            val revert = shouldInvertOperandWhenOperatorContainsAndSecondOperandIsDynamic(
                    operatorToUse, rightOperand, validationExpression, dynamicDataType)

            // Mirrors the swap done during conversion so that left- and right-side convertibility
            // is checked on the operands that will actually occupy those sides.
            if(revert){
                leftOperandObject = operandParser.parseOperand(rightOperand, validationExpression)
                rightOperandObject = operandParser.parseOperand(leftOperand, validationExpression)
            }else{
                leftOperandObject = operandParser.parseOperand(leftOperand, validationExpression)
                rightOperandObject = operandParser.parseOperand(rightOperand, validationExpression)
            }


            if(isOperandInvalidToConvertToSQL(leftOperandObject, dynamicOperandClass, true)){ return false }
            if(isOperandInvalidToConvertToSQL(rightOperandObject, dynamicOperandClass, false)){ return false }

            val moveSuccess = treeIterator.goToNextSibling()
            if(!moveSuccess){ break }
            isFirstNode = false
        }

        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun getOperandClassToConvertToDynamicSQL(type:ExpressionToSqlDynamicDataType):Class<Operand>?{
        return when(type){
            ExpressionToSqlDynamicDataType.ITEM -> ItemOperand::class.java as Class<Operand>
            ExpressionToSqlDynamicDataType.CUSTOMENTITY -> CustomEntityOperand::class.java as Class<Operand>
            else -> null
        }
    }

    /**
     * A null operand is always invalid; a non-dynamic operand is always valid here; a dynamic one
     * depends on canBeConvertedToSQLClause for its side.
     */
    fun isOperandInvalidToConvertToSQL(operand:Operand?, dynamicOperandClassToConvert:Class<Operand>?, isLeftOperand:Boolean):Boolean{
        return operand == null ||  (operand::class.java == dynamicOperandClassToConvert &&
                operand.canBeConvertedToSQLClause(isLeftOperand) == false)
    }

    fun shouldInvertOperandWhenOperatorContainsAndSecondOperandIsDynamic(operator:String, secondOperandAsString:String, validationExpression: ValidationExpressionVO, type:ExpressionToSqlDynamicDataType):Boolean{
        val secondOperand = operandParser.parseOperand(secondOperandAsString, validationExpression)
        // Trimming here lets a padded " in " symbol still trigger the swap.
        val operatorTrimmed = operator.trim()
        if(operatorTrimmed == "in"){
            val dynamicClass = getOperandClassToConvertToDynamicSQL(type)!!
            if(dynamicClass == secondOperand!!::class.java) return true
        }
        return false
    }
}
