/*
 * Reports for WORKING_DAY whether the agent may work at the current moment, as "1" or "0".
 * WorkingJourneyScheduleService is queried anew on every evaluation. The function takes no
 * arguments, references no fields, and has an empty description.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.service.WorkingJourneyScheduleService;

import java.util.List;

@FormulaOperandFirstArgFilter("WORKING_DAY")
@FormulaOperandToken("M")
public class WorkingJourneyScheduleOperand extends Operand {

    public WorkingJourneyScheduleOperand() {
    }

    @Override
    public ExpressionValue calculateValue() {

        WorkingJourneyScheduleService workingJourneyScheduleService = new WorkingJourneyScheduleService(getContext());
        // The boolean from the schedule service is mapped to text: true gives "1" and false gives
        // "0".
        String isEnabledToWorkAtCurrentDate = workingJourneyScheduleService.agentIsEnableToWorkNow() ? "1" : "0";

        // The flag is passed as the second constructor argument, with an empty string as the
        // first.
        return new ExpressionValue("", isEnabledToWorkAtCurrentDate);
    }

    @Override
    public String getOperandDescription() {
        return "";
    }


    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

}
