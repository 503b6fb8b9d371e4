/*
 * Stores each value expression record as a ValueExpressionVO. When extraction ends, it asks the
 * shared ExpressionsController, obtained once at construction, to reload expressions. Stored rows
 * are only created here, never updated or deleted.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ValueExpressionService;

public class ValueExpressionExtractor extends EntityExtractor {

    private final ValueExpressionService valueExpressionService;
    private final ExpressionsController expressionsController;

    public ValueExpressionExtractor(Context context) {
        this.valueExpressionService = new ValueExpressionService(context);
        this.expressionsController = ExpressionsController.getInstance(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        ValueExpressionVO valueExpressionVO = new ValueExpressionVO();
        // The first column is skipped and the rest are read in a fixed order;
        // convertEmptyValuesToZero is a 1/0 flag.
        recordData.skip();
        valueExpressionVO.setObjectType(recordData.getNextInt());
        valueExpressionVO.setObjectId(recordData.getNextLong());
        valueExpressionVO.setMoment(recordData.getNextInt());
        valueExpressionVO.setFieldId(recordData.getNextLong());
        valueExpressionVO.setExpression(recordData.getNextString());
        valueExpressionVO.setConvertEmptyValuesToZero(recordData.getNextBooleanAs1Or0());
        valueExpressionVO.setOrdination(recordData.getNextInt());
        // As with validation expressions, the separator is fixed to ~.
        valueExpressionVO.setExpressionSeparatorToken("~");
        valueExpressionService.create(valueExpressionVO);
    }

    @Override
    public CrudService getService() {
        return valueExpressionService;
    }

    @Override
    public void onExtractEnd() {
        // Reloading once at the end, instead of per record, picks up every expression created in
        // this run.
        expressionsController.loadExpressions();
    }

}
