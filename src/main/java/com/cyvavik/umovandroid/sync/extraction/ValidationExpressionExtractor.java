/*
 * Stores each validation expression record, and for every expression whose moment is 6 also stores
 * a copy with moment 1 and remembers that copy. When extraction ends, the service removes
 * duplicated before-show-field expressions using the remembered copies. ExpressionsController then
 * reloads expressions so the new rows take effect. This class deletes nothing at the start of
 * extraction.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;

import java.util.ArrayList;
import java.util.List;

public class ValidationExpressionExtractor extends EntityExtractor {

    private final ValidationExpressionService validationExpressionService;
    private final Context context;
    /**
     * Copies made by the moment 6 rule during this extraction, passed to the service in
     * onExtractEnd.
     */
    private final List<ValidationExpressionVO> validationExpressionsCreatedByClone;

    public ValidationExpressionExtractor(Context context) {
        this.validationExpressionService = new ValidationExpressionService(context);
        this.context = context;
        this.validationExpressionsCreatedByClone = new ArrayList<>();
    }

    /**
     * Runs after the original is saved, so both rows exist; expressions with any other moment are
     * left alone. The copy is saved before it is added to the list.
     */
    @SuppressWarnings("unchecked")
    private void cloneToBeforeShowFieldMomentValidationExpressionWhenMomentIsMomentWhenFieldIsVisibleValidationExpression(ValidationExpressionVO validationExpressionVO) {
        // moment 6: when field is visible; the clone is created for moment 1: before show field
        if (validationExpressionVO.getMoment() == 6){
            ValidationExpressionVO expressionVO = (ValidationExpressionVO) validationExpressionVO.clone();
            expressionVO.setMoment(1);
            validationExpressionService.create(expressionVO);
            ((List) validationExpressionsCreatedByClone).add(expressionVO);
        }
    }

    @Override
    public void extractRecord(RecordData recordData) {
        ValidationExpressionVO validationExpressionVO = new ValidationExpressionVO();
        // The first column is skipped and the remaining columns are read in a fixed order, so each
        // call must match its column position.
        recordData.skip();
        validationExpressionVO.setObjectType(recordData.getNextInt());
        validationExpressionVO.setObjectId(recordData.getNextLong());
        validationExpressionVO.setMoment(recordData.getNextInt());
        validationExpressionVO.setExpression(recordData.getNextString());
        validationExpressionVO.setWhatDoIfReturnsFalse(recordData.getNextInt());
        validationExpressionVO.setValidationMessage(recordData.getNextString());
        validationExpressionVO.setPlayAlertOnError(recordData.getNextBooleanAs1Or0());
        validationExpressionVO.setOrdination(recordData.getNextInt());
        validationExpressionVO.setExecuteOnlyIfFieldIsVisible(recordData.getNextBooleanAs1Or0());
        validationExpressionVO.setClearFieldsOfLastShowedPageWhenValidationIsFalse(recordData.getNextBooleanAs1Or0());
        validationExpressionVO.setShowMessageAsToast(recordData.getNextBooleanAs1Or0());
        validationExpressionVO.setNegativeOrPositiveSentence(recordData.getNextString());
        // The separator token is always set to ~ here rather than read from the record.
        validationExpressionVO.setExpressionSeparatorToken("~");
        validationExpressionService.create(validationExpressionVO);
        cloneToBeforeShowFieldMomentValidationExpressionWhenMomentIsMomentWhenFieldIsVisibleValidationExpression(validationExpressionVO);
    }

    @Override
    public CrudService getService() {
        return validationExpressionService;
    }

    @Override
    public void onExtractEnd() {
        // Duplicates are removed before the reload, so the controller loads the pruned set.
        validationExpressionService.deleteDuplicatedExpressionsForMomentBeforeShowField(validationExpressionsCreatedByClone);
        ExpressionsController.getInstance(this.context).loadExpressions();
    }

}
