/*
 * Reads and writes CustomEntityEntry rows of the CUSTOMENTITYENTRY table and builds raw SQL for
 * lookups that join entries with their CustomFieldValue rows. Filters combine entry properties
 * (alternativeId, description or another named column) with custom field values. Each value is
 * embedded as a single-quoted literal with embedded quotes doubled. Ids pass through toIdLiteral,
 * and column names pass through quoteIdentifier. Formula filters arrive from
 * ExpressionToSqlConverter as a token list, and each custom field condition is wrapped in an
 * exists subquery correlated to the outer entry row. The generated SQL is run through the
 * inherited getCursorFromSQL, retrieve or doQueryBySQL, and rows are read back through
 * readFromCursor.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.expressions.ExpressionToSqlConverter;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomEntityMultipleFilter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationCriteria;
import com.cyvavik.umovandroid.sync.extraction.CustomEntityEntryExtractor;
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomEntityEntryDAO extends DAO<CustomEntityEntry> {

    public CustomEntityEntryDAO(Context context) {
        super("CUSTOMENTITYENTRY", context);
    }

    /**
     * A field of type "N", compared case-insensitively, gets its value cast to number with a
     * missing value read as 0. Every other type compares as text with a missing value read as ''.
     * For example, a numeric field with a null externalValue compares as 0.
     */
    private String addCastNumberToWhereClauseWhenCustomFieldTypeNumeric(CustomField customField){
        if (customField.getType().equalsIgnoreCase("N")){
            return "cast(coalesce(CustomFieldValue.externalValue, 0) as number) ";
        }else{
            return "coalesce(CustomFieldValue.externalValue, '') ";
        }
    }

    /**
     * Wraps the value in double quotes and doubles any double quote inside it, so a"b becomes
     * "a""b" and is read by SQLite as a single column name.
     */
    private String quoteIdentifier(Object identifier){
        return "\"" + String.valueOf(identifier).replace("\"", "\"\"") + "\"";
    }

    /**
     * Parses the value as a long and prints it back, so " 42 " becomes "42". Anything that is not
     * an integer throws NumberFormatException before any SQL is built, and only digits and an
     * optional minus sign reach the query.
     */
    private String toIdLiteral(Object id){
        return String.valueOf(Long.parseLong(String.valueOf(id).trim()));
    }

    private void addRetroalimentationCustomFieldValueInnerJoinSqlStatement(StringBuilder stringBuilder, RetroalimentationCriteria criteria, FieldHistorical fieldHistorical, int sequence){
        // Each criterion gets its own alias, CFV plus the sequence number. For example, sequence 2
        // gives CFV2, so several custom field joins on the same table do not clash.
        stringBuilder.append("inner join CUSTOMFIELDVALUE as CFV" + sequence + " on CUSTOMENTITYENTRY.id = CFV" + sequence + ".entityId");

        stringBuilder.append(" and ");
        stringBuilder.append("CFV" + sequence + ".customFieldId = " + toIdLiteral(criteria.getField()));

        stringBuilder.append(" and ");
        // In the numeric case the stored value is cast to number but still compared with a quoted
        // literal.
        if (criteria.isFieldIsNumeric())
            stringBuilder.append("cast(CFV" + sequence + ".externalValue as number) = '" + String.valueOf(fieldHistorical.getValue()).replace("'", "''") + "'");
        else
            stringBuilder.append("CFV" + sequence + ".externalValue = '" + String.valueOf(fieldHistorical.getValue()).replace("'", "''") + "'");

        // The trailing space keeps this join apart from the next join or from the where clause
        // appended after it.
        stringBuilder.append(" ");
    }

    private void addRetroalimentationPropertyValueSqlStatement(StringBuilder stringBuilder, RetroalimentationCriteria criteria, FieldHistorical fieldHistorical){
        // No leading or trailing text is added here. The caller prepends " and " before each call.
        stringBuilder.append("CUSTOMENTITYENTRY." + quoteIdentifier(criteria.getPropertyColumnName()) + " = '" + String.valueOf(fieldHistorical.getValue()).replace("'", "''") + "'");
    }

    private String createAlternativeIdOrDescriptionSqlStatement(String field, String value){
        // Relies on the outer query naming CustomEntityEntry as CEE.
        return "CEE." + quoteIdentifier(field) + " = '" + String.valueOf(value).replace("'", "''") + "' ";
    }


    /**
     * Produces a correlated exists subquery that references the alias CFV. It is only valid inside
     * a query that joins CustomFieldValue as CFV, as
     * getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity does. Because of
     * coalesce(customFieldId, id) = id, a CustomFieldValue row with a null customFieldId also
     * satisfies the field test. The id must parse as a long.
     */
    private String createCustomFieldSqlStatement(String id, String value){
        id = toIdLiteral(id);
        StringBuilder whereClauseStringConcateneted = new StringBuilder();

        whereClauseStringConcateneted
            .append("exists(")
                .append("select ")
                    .append("1 ")
                .append("from ")
                    .append("CustomFieldValue ")
                .append("where ")
                    .append("CustomFieldValue.entityId = CFV.entityId ")
                    .append("and (coalesce(CustomFieldValue.customFieldId, " + id + ") = " + id + " and CustomFieldValue.externalValue = '" + String.valueOf(value).replace("'", "''") + "')")
            .append(") ");
        return whereClauseStringConcateneted.toString();
    }

    /**
     * Rebuilds the converted expression token by token, keeping its order. Tokens that are exactly
     * " and " or " or " are copied as operators. Conditions mentioning CustomFieldValue are
     * wrapped in an exists subquery. All other conditions are copied unchanged. The three tests
     * are exclusive, so each token is appended exactly once.
     */
    private void createStatementExpressionWithCustomFieldAndUsingSelect(ArrayList<String> listOfConvertedExpressions, StringBuilder stringBuilder) {
        for (String conditionOrOperator : listOfConvertedExpressions) {
            if (existsOperatorAndOrOperatorOr(conditionOrOperator))
                stringBuilder.append(conditionOrOperator);

            if (conditionOrOperator.contains("CustomFieldValue")) {
                stringBuilder.append(
                        getSelectWithCustomFieldValueToSqlConvertedExpression(conditionOrOperator));
            }

            if (!existsOperatorAndOrOperatorOr(conditionOrOperator) &&
                    !conditionOrOperator.contains("CustomFieldValue"))
                stringBuilder.append(conditionOrOperator);
        }
    }

    /**
     * Converts the formula in the CUSTOMENTITY context and returns a where fragment. Custom field
     * conditions in it are already wrapped, so they can run against an outer query over
     * CUSTOMENTITYENTRY.
     */
    private String createStatementWithExpressionConverted(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
        ArrayList<String> listOfConvertedExpressions = new ExpressionToSqlConverter(getContext(), taskExecutionManager)
                .convertExpressionToSQLWhereClause(validationExpressionVO, ExpressionToSqlDynamicDataType.CUSTOMENTITY);

        StringBuilder stringBuilderWithAllExpressionsWithCustomFieldsProcessed = new StringBuilder();
        createStatementExpressionWithCustomFieldAndUsingSelect(listOfConvertedExpressions, stringBuilderWithAllExpressionsWithCustomFieldsProcessed);

        return stringBuilderWithAllExpressionsWithCustomFieldsProcessed.toString();
    }

    private boolean existsOperatorAndOrOperatorOr(String conditionOrOperator) {
        // Operators are matched only with one surrounding space on each side. Any other spacing
        // makes the token count as a condition.
        return conditionOrOperator.equals(" and ") || conditionOrOperator.equals(" or ");
    }

    /**
     * The subquery is correlated to the outer table by the name CustomEntityEntry, which SQLite
     * matches case-insensitively to CUSTOMENTITYENTRY. It matches CustomFieldValue rows that
     * belong to the same entry and the same custom entity and whose entityId has some
     * CustomFieldValue row satisfying the condition.
     */
    private String getSelectWithCustomFieldValueToSqlConvertedExpression(String conditionOrOperator) {
        return "exists " +
                "(" +

                    "select " +
                        "1 " +
                    "from " +
                        "CustomFieldValue " +
                    "where " +
                        "CustomEntityEntry.id = CustomFieldValue.entityId " +
                        "and CustomEntityEntry.customEntityId = CustomFieldValue.customEntityId " +
                        "and " +
                        "(" +
                            "(" +
                                "CustomFieldValue.entityId in " +
                                    "(select CustomFieldValue.entityId from CustomFieldValue where " + conditionOrOperator + ")" +
                            ")" +
                        ")" +

                ")";
    }

    /**
     * Only the exact names alternativeId and description count as properties. Any other name is
     * treated as a custom field id.
     */
    private boolean isAlternativeIdOrDescription(String field){
        return field.equals("alternativeId") || field.equals("description");
    }

    public String convertEntryAlternativeIdToSQLClauseWithCustomEntityId(long customEntityId, boolean isFirstClauseOfQuery){
        return convertEntryAlternativeIdToSQLClauseWithFieldName("ALTERNATIVEID", customEntityId, isFirstClauseOfQuery);
    }

    /**
     * The result carries a bare column at one end, at the end when isFirstClauseOfQuery is true
     * and at the start otherwise. For example, with fieldName ALTERNATIVEID and id 7 it gives
     * "CustomEntityEntry.CUSTOMENTITYID = 7 and CustomEntityEntry.ALTERNATIVEID" or
     * "CustomEntityEntry.ALTERNATIVEID and CustomEntityEntry.CUSTOMENTITYID = 7".
     */
    protected String convertEntryAlternativeIdToSQLClauseWithFieldName(String fieldName, long customEntityId, boolean isFirstClauseOfQuery){
        if (isFirstClauseOfQuery)
            return String.format("CustomEntityEntry.CUSTOMENTITYID = %s and CustomEntityEntry.%s", customEntityId, fieldName);
        else
            return String.format("CustomEntityEntry.%s and CustomEntityEntry.CUSTOMENTITYID = %s", fieldName, customEntityId);
    }

    /**
     * Follows the same layout as the property version: the value expression, numeric or text per
     * the field type, ends the fragment when it is the first clause and begins it otherwise. A
     * null customFieldId also passes the field test.
     */
    public String convertEntryCustomFieldToSQLClause(CustomField customField, boolean isFirstClauseOfQuery){
        if (isFirstClauseOfQuery)
            return String.format("coalesce(CustomFieldValue.customFieldId, %s) = %s and %s",
                    customField.getCentralId(),
                    customField.getCentralId(),
                    addCastNumberToWhereClauseWhenCustomFieldTypeNumeric(customField));
        else
            return String.format("%s and coalesce(CustomFieldValue.customFieldId, %s) = %s",
                    addCastNumberToWhereClauseWhenCustomFieldTypeNumeric(customField),
                    customField.getCentralId(),
                    customField.getCentralId());
    }

    public String convertEntryDescriptionToSQLClauseWithCustomEntityId(long customEntityId, boolean isFirstClauseOfQuery){
        return convertEntryAlternativeIdToSQLClauseWithFieldName("DESCRIPTION", customEntityId, isFirstClauseOfQuery);
    }

    /**
     * Deletes every entry whose customEntityId matches the given entity's id.
     */
    public DataResult<CustomEntityEntry> deleteByCustomEntity(CustomEntity customEntity){
        Criteria criteria = new Criteria("customEntityId", customEntity.getId());
        return delete(criteria);
    }

    /**
     * Returns the values of the requested field for the entries of a custom entity
     * that match up to three where clauses, each on a property or a custom field.
     */
    public List<String> getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity(CustomEntityMultipleFilter filter) {
        List<String> alternativeIdOrDescriptions = new ArrayList<>();

        String sql = "";
        // A custom field result selects externalValue from the joined CFV rows. A property result
        // selects the quoted CEE column with distinct, since the left join repeats each entry once
        // per field value. The entity id must parse as a long.
        sql += (filter.fieldIdToBeReturnedIsCustomField() ? "select CFV.externalValue " : "select distinct CEE." + quoteIdentifier(filter.getFieldIdToBeReturned()) + " ") +
                "from CustomEntityEntry CEE " +
                "left join CustomFieldValue CFV on CFV.entityId = CEE.id " +
                "where CEE.customEntityId = " + toIdLiteral(filter.getCustomEntityId()) + " and ";
        // Limits the joined values to the requested field, so only that field's values are
        // returned.
        if (filter.fieldIdToBeReturnedIsCustomField()) {
            sql += "CFV.customFieldId = " + toIdLiteral(filter.getFieldIdToBeReturned()) + " and ";
        }
        // The outer parenthesis groups where clause 1 and the optional clauses 2 and 3, which are
        // joined by and. It is closed after clause 3.
        sql += "(";

        if (filter.whereClauseFieldIsCustomField(filter.getWhereClauseField1()))
            sql += createCustomFieldSqlStatement(filter.getWhereClauseField1(), filter.getWhereClauseValue1());
        else
            sql += createAlternativeIdOrDescriptionSqlStatement(filter.getWhereClauseField1(), filter.getWhereClauseValue1());


        if (filter.hasWhereClause2()){
            sql += " and (";

            if (filter.whereClauseFieldIsCustomField(filter.getWhereClauseField2()))
                sql += createCustomFieldSqlStatement(filter.getWhereClauseField2(), filter.getWhereClauseValue2());
            else
                sql += createAlternativeIdOrDescriptionSqlStatement(filter.getWhereClauseField2(), filter.getWhereClauseValue2());

            sql += ") ";
        }

        if (filter.hasWhereClause3()){
            sql += " and (";

            if (filter.whereClauseFieldIsCustomField(filter.getWhereClauseField3()))
                sql += createCustomFieldSqlStatement(filter.getWhereClauseField3(), filter.getWhereClauseValue3());
            else
                sql += createAlternativeIdOrDescriptionSqlStatement(filter.getWhereClauseField3(), filter.getWhereClauseValue3());

            sql += ") ";
        }
        sql += ")";

        Cursor cursor = getCursorFromSQL(sql);
        // An empty result leaves the list empty.
        if (cursor.getCount() > 0 && cursor.moveToFirst()){
            do{
                String alternativeIdOrDescription = cursor.getString(0);
                alternativeIdOrDescriptions.add(alternativeIdOrDescription);
            }while(cursor.moveToNext());
        }

        closeCursor(cursor);

        return alternativeIdOrDescriptions;
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{ "description" };
    }

    public HashMap<String, Long> getUniqueKeysAndIdsFromNegativeIds(){
        HashMap<String, Long> keysAndIds = new HashMap<>();

        // Builds keys as customEntityId, then '_', then alternativeId; for example 5 and ABC give
        // 5_ABC. In SQLite, concatenating a null alternativeId yields null, so such rows are
        // stored under a null key.
        String query = "select customEntityId || '_' || alternativeId, id from customEntityEntry where id < 0";

        Cursor cursor = getCursorFromSQL(query);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // If two rows share a key, the later row's id overwrites the earlier one.
                        keysAndIds.put(cursor.getString(0), cursor.getLong(1));
                    } while (cursor.moveToNext());
                }
            }finally {
                closeCursor(cursor);
            }
        }

        return keysAndIds;
    }

    public DataResult<CustomEntityEntry> retrieveByCustomEntity(long customEntityId){
        Criteria criteria = new Criteria("customEntityId", customEntityId);
        return retrieve(criteria);
    }

    /**
     * The converted expression is wrapped in parentheses so that an or inside it cannot escape the
     * customEntityId restriction.
     */
    public DataResult<CustomEntityEntry> retrieveByCustomEntityAndFilterWithFormula(long customEntityId, ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer
            .append("select distinct CUSTOMENTITYENTRY.* from CUSTOMENTITYENTRY ")
            .append("where CUSTOMENTITYENTRY.customEntityId = " + customEntityId + " and ")
            .append("(")
                .append(createStatementWithExpressionConverted(validationExpressionVO, taskExecutionManager))
            .append(")");
        
        return retrieve(stringBuffer.toString(), new String[0]);
    }

    public DataResult<CustomEntityEntry> retrieveByCustomEntityIdAndAlternativeIdentifier(long entryId, String alternativeIdentifier) {
        // The first argument is matched against customEntityId, together with an exact
        // alternativeId.
        Criteria criteria = new Criteria("customEntityId", entryId).and("alternativeId", alternativeIdentifier);

        return retrieve(criteria);
    }

    /**
     * Returns the value of a property or custom field of the entries of a custom entity
     * whose property or custom field matches the given value.
     */
    public List<String> retrieveByCustomEntityIdAndValueOfField(String fieldId, String customEntityId, String whereClauseField, String whereClauseValue) {
        // A null value is replaced by '' so the quote escaping below can run and the comparison
        // becomes an empty-string match.
        if (whereClauseValue == null) {
            whereClauseValue = "";
        }

        // When the returned field is a property, entries are fetched through Criteria. Only the
        // first matching entry's value is returned, so the list holds at most one element.
        if (isAlternativeIdOrDescription(fieldId)) {
            Criteria criteria;
            if (whereClauseField.equals("description") || whereClauseField.equals("alternativeId")){
                criteria = new Criteria("customEntityId", customEntityId).and(whereClauseField, whereClauseValue);
            }else{
                // A custom field filter becomes a scalar subquery. It reads that field's
                // externalValue for the entry and compares it with the escaped value. The field id
                // must parse as a long.
                criteria = new Criteria("customEntityId", customEntityId).and("(select externalValue from CustomFieldValue where entityId = CustomEntityEntry.id and customFieldId = " + toIdLiteral(whereClauseField) + ") = '" + whereClauseValue.replace("'", "''") + "'");
            }

            DataResult<CustomEntityEntry> dataResult = this.retrieve(criteria);
            List<CustomEntityEntry> customEntityEntries = dataResult.getQueryResult();

            if (customEntityEntries.isEmpty()) {
                return new ArrayList<>(0);
            }

            List<String> fieldValues = new ArrayList<>(1);
            if (fieldId.equals("alternativeId")) {
                fieldValues.add(customEntityEntries.get(0).getAlternativeId());
            }else {
                fieldValues.add(customEntityEntries.get(0).getDescription());
            }
            return fieldValues;
        }

        String sql = "";
        // For a custom field filter, the join aliased cfv keeps only entries whose value for that
        // field matches. The join aliased cfv2 then supplies the requested field's value, and
        // every match is returned.
        if (isAlternativeIdOrDescription(whereClauseField)){
            sql = "select cfv2.externalValue from CustomEntityEntry cee";
        }else{
            sql = "select cfv2.externalValue from CustomEntityEntry cee inner join CustomFieldValue cfv on cee.id = cfv.entityId and cfv.customFieldId = " + toIdLiteral(whereClauseField)
                    + " and cfv.externalValue = '" + whereClauseValue.replace("'","''") + "'";
        }
        sql +=" inner join CustomFieldValue cfv2 on cee.id = cfv2.entityId and cfv2.customFieldId = " + toIdLiteral(fieldId);
        sql +=" where cee.customEntityId = " + toIdLiteral(customEntityId);

        if (isAlternativeIdOrDescription(whereClauseField)){
            // The property column is appended by name without quoting. This is reached only when
            // the name is alternativeId or description.
            sql += " and " + whereClauseField + " = '" + whereClauseValue.replace("'","''") + "'";
        }

        Cursor cursor = getCursorFromSQL(sql);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (cursor.getCount() > 0) {
                    List<String> fieldValues = new ArrayList<>(count);

                    cursor.moveToFirst();
                    do {
                        fieldValues.add(cursor.getString(0));
                    }while (cursor.moveToNext());

                    return fieldValues;
                }else {
                    return new ArrayList<>(0);
                }
            }finally {
                closeCursor(cursor);
            }
        }
        else {
            return new ArrayList<>(0);
        }
    }

    @Override
    public DataResult<CustomEntityEntry> retrieveByIds(List<Long> customEntityIds) {
        // Passes the whole id list to a single IN criterion.
        Criteria criteria = new Criteria("id", "IN", customEntityIds);
        return retrieve(criteria);
    }

    public DataResult<CustomEntityEntry> retrieveByRetroalimentationCriterias(long customEntityId, HashMap<RetroalimentationCriteria, FieldHistorical> fieldHistoricals){
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("select CUSTOMENTITYENTRY.* from CUSTOMENTITYENTRY ");
        HashMap<RetroalimentationCriteria, FieldHistorical> fieldHistoricalsWithPropertyFields = new HashMap<>();

        // The counter also advances for property criteria, so join aliases can skip numbers. For
        // example, a custom field, a property and a custom field give CFV1 and CFV3.
        int sequence = 0;
        for (RetroalimentationCriteria retroalimentationCriteria : fieldHistoricals.keySet()){
            ++sequence;
            FieldHistorical fieldHistorical = fieldHistoricals.get(retroalimentationCriteria);

            // Custom field criteria become joins right away because joins must precede the where
            // clause. Property criteria are set aside and added after the where.
            if (retroalimentationCriteria.isCustomFieldFieldType())
                addRetroalimentationCustomFieldValueInnerJoinSqlStatement(stringBuilder, retroalimentationCriteria, fieldHistorical, sequence);
            else
                fieldHistoricalsWithPropertyFields.put(retroalimentationCriteria, fieldHistorical);
        }

        stringBuilder.append("where CUSTOMENTITYENTRY.customEntityId = " + customEntityId);

        if (fieldHistoricalsWithPropertyFields.size() > 0){

            for (RetroalimentationCriteria retroalimentationCriteria : fieldHistoricalsWithPropertyFields.keySet()){
                stringBuilder.append(" and ");
                FieldHistorical fieldHistorical = fieldHistoricals.get(retroalimentationCriteria);

                if (retroalimentationCriteria.isPropertyFieldType())
                    addRetroalimentationPropertyValueSqlStatement(stringBuilder, retroalimentationCriteria, fieldHistorical);
            }

        }

        // Ends with select CUSTOMENTITYENTRY.*, so every column that readFromCursor requires is
        // present.
        return doQueryBySQL(stringBuilder.toString());
    }

    public DataResult<CustomEntityEntry> retrieveCustomEntityEntryByCustomFieldValue(String entryIds) {
        // The id string is passed as given to an in criterion.
        Criteria criteria = new Criteria("id", "in", entryIds);
        return retrieve(criteria);
    }

    public void updateRecordIdFromMobileToServer(CustomEntityEntryExtractor.CustomEntityEntryFromMobileToServer customEntityEntryFromMobileToServer) {
        // Moves the entry from the id it had when created on mobile to the id assigned by the
        // server and rewrites its description in the same statement.
        doQueryBySQL("update CUSTOMENTITYENTRY " +
                "set id = " + customEntityEntryFromMobileToServer.getIdCreatedByServer() + ", " +
                "description = '" + String.valueOf(customEntityEntryFromMobileToServer.getDescription()).replace("'", "''") + "'" +
                " where id = " + customEntityEntryFromMobileToServer.getIdCreatedByMobile());
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(CustomEntityEntry customEntityEntry) {
        // Entries are identified by id alone.
        return new Criteria("id", customEntityEntry.getId());
    }

    @Override
    protected CustomEntityEntry readFromCursor(Cursor cursor) {
        // Columns are looked up by name with getColumnIndexOrThrow. Any raw query feeding this
        // method must select all four columns or it throws IllegalArgumentException.
        CustomEntityEntry customEntityEntry = new CustomEntityEntry();

        customEntityEntry.setCustomEntityId(cursor.getLong(cursor.getColumnIndexOrThrow("customEntityId")));
        customEntityEntry.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        customEntityEntry.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        customEntityEntry.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));

        return customEntityEntry;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(CustomEntityEntry customEntityEntry, ContentValues values) {
        values.put("customEntityId", customEntityEntry.getCustomEntityId());
        // The id is written explicitly, which is how entries can hold ids below zero before
        // updateRecordIdFromMobileToServer replaces them.
        values.put("id", customEntityEntry.getId());
        values.put("description", customEntityEntry.getDescription());
        values.put("alternativeId", customEntityEntry.getAlternativeId());
    }
}
