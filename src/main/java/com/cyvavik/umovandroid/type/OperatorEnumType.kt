/*
 * Maps operator keywords to query symbols, each with a second symbol used when the sentence is
 * negated.
 */
package com.cyvavik.umovandroid.type

enum class OperatorEnumType(val operatorType: String, private val operatorSymbol: String, private val negatedOperatorSymbol: String) {
    EQUAL("eq", "=", "<>"),
    NOT_EQUAL("neq", "<>", "="),
    GREATER("gr", ">", "<"),
    LESS("le", "<", ">"),
    GREATER_OR_EQUAL("greq", ">=", "<="),
    LESS_OR_EQUAL("leeq", "<=", ">="),
    CONTAINS("contains", "in", "not in"),
    AND("and", "and", "or"),
    OR("or", "or", "and"),
    NOT_OPERATOR("", "", "");

    companion object {

        /**
         * Matches the keyword exactly; an unknown keyword, or "", returns NOT_OPERATOR, whose
         * symbols are empty strings.
         */
        fun getOperator(operator: String): OperatorEnumType {
            for(value in OperatorEnumType.values()) {
                if (value.operatorType == operator) {
                    return value
                }
            }

            return NOT_OPERATOR
        }

    }

    /**
     * Picks the negated symbol when the flag is true; for example, GREATER gives ">" normally and
     * "<" when negated.
     */
    fun getOperatorSymbolAccordingToPositiveOrNegativeSentence(isNegatedValue: Boolean): String{
        return if(isNegatedValue == true){
            negatedOperatorSymbol
        }else{
            operatorSymbol
        }
    }

}
