/*
 * Stores form field definitions in the FIELD table and reads them back as Field objects. Writes go
 * through setContentValuesToCreateOrUpdate, which maps each property to a column, and reads go
 * through readFromCursor, which reverses that mapping, so the two must agree on every column name.
 * Most lookups build a Criteria and pass it to the inherited retrieve or getRecordsCount. Lookups
 * that need joins or subqueries against SECTION, VALUEEXPRESSION or VALIDATIONEXPRESSION instead
 * build raw SQL for doQueryBySQL or getRecordsCountBySQL. The overrides supply the base class with
 * the table name, the orderIndex ordering column, the id-based row identity and a no-pagination
 * flag.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.FieldSingleValue;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.util.ArrayList;
import java.util.List;

public class FieldDAO extends DAO< Field > {

	public FieldDAO(final Context di_Context){
		// The table name passed here is the same FIELD table that the raw SQL strings below name
		// directly.
		super("FIELD", di_Context);
	}

	@Override
	protected boolean isRetrieveAllWithoutPagination() {
		// Fixed at true for every Field query; the inherited retrieval logic reads this flag.
		return true;
	}

	public DataResult<Field> retrieveFieldsEnabledToShowAtItemsListFromSection(final long di_SectionId){
		// Both conditions are joined with AND, so only fields of this section whose showAtItemList
		// matches true are returned.
		return this.retrieve(new Criteria("sectionId", di_SectionId).and("showAtItemList", Boolean.TRUE));
	}

	public DataResult<Field> retrieveShowAtCheckDataFromSection(final long di_SectionId){
		return this.retrieve(new Criteria("sectionId", di_SectionId).and("showAtCheckData", Boolean.TRUE));
	}

	/** Retorna os campos da sessao informada*/
	public DataResult<Field> retrieveFieldsFromSection(final long esectionId){
		// Returns every field of the section with no further filter; ordering is left to the base
		// class.
		return this.retrieve(new Criteria("sectionId", esectionId));
	}

	/**Verifica se existe pelo menos 1 campo sessao de TT Gravacao de Audio*/
	public boolean thereAreAudioRecorderFieldsOnActivityTask(final long activityId){
		final StringBuilder str = new StringBuilder();
		// Counts rows of an implicit join of FIELD and SECTION, limited to sections of the given
		// activity, so fields from every section of that activity are included.
		str.append("select count(1) from FIELD as field, SECTION as section where section.activityId = ").append(activityId);
		// This join condition ties each field to its own section; without it every field would
		// pair with every matching section and be counted once per section.
		str.append(" and section.id = field.sectionId");
		final String fieldType = "AR";
		str.append(" and field.").append("fieldType").append(" = '").append(fieldType).append("'");
		// Any positive count means true, so one matching field is enough.
		return getRecordsCountBySQL( str.toString() ) > 0;
	}

	/**Retorna os campos de sessao de uma tarefa de atividades orderados pela ordenacao do campo e depois pela descricao*/
	public DataResult<Field> retrieveActivityTaskSectionFields(final long activityId) {
		final StringBuilder str = new StringBuilder();
		str.append("select * from field where");
		str.append(" field.sectionId");
		// The subquery gathers all section ids of the activity, so fields from several sections
		// come back in one list.
		str.append(" in (select section.id from section where section.activityId = ").append(activityId).append(")");
		// Sorts by orderIndex first and uses description only to break ties between equal
		// orderIndex values.
		str.append(" order by orderIndex, description");
		return this.doQueryBySQL(str.toString());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Only orderIndex is named here, so fields that share an index have no further ordering
		// from this list.
		return new String[]{"orderIndex"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(final Field e_DataSource) {
		// A row is matched on id alone, so two Field objects with the same id refer to the same
		// row.
		return new Criteria("id", e_DataSource.getId());
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(final Field e_DataSource, final ContentValues e_ContentValues) {
		// Each property name here must match a column name in readFromCursor; several differ from
		// their getters (originalDescription to description, persistenceRules to inputRules,
		// subType to multimediaType).
		e_ContentValues.put("id", e_DataSource.getId());
		e_ContentValues.put("fieldType", e_DataSource.getFieldType());
		e_ContentValues.put("description", e_DataSource.getOriginalDescription());
		e_ContentValues.put("fieldSize", e_DataSource.getFieldSize());
		// Booleans written through ContentValues are stored in SQLite as 1 or 0, which
		// readFromCursor turns back into booleans by testing for 1.
		e_ContentValues.put("acceptNull", e_DataSource.isAcceptNull());
		e_ContentValues.put("decimalSize", e_DataSource.getDecimalSize());
		e_ContentValues.put("page", e_DataSource.getPage());
		e_ContentValues.put("sectionId", e_DataSource.getSectionId());
		e_ContentValues.put("orderIndex", e_DataSource.getOrderIndex());
		e_ContentValues.put("listData", e_DataSource.getListData());
		e_ContentValues.put("listType", e_DataSource.getListType());
		e_ContentValues.put("inputMethod", e_DataSource.getInputMethod());
		e_ContentValues.put("inputRules", e_DataSource.getPersistenceRules());
		e_ContentValues.put("trueBooleanValue", e_DataSource.getTrueBooleanValue());
		e_ContentValues.put("falseBooleanValue", e_DataSource.getFalseBooleanValue());
		e_ContentValues.put("tip", e_DataSource.getTip());
		e_ContentValues.put("visible", e_DataSource.isVisible());
		e_ContentValues.put("editable", e_DataSource.isEditable());
		// Stored as an integer rather than a boolean, because this column can hold more than two
		// states (see retrieveReadOnlySectionFieldToShowOnListItems).
		e_ContentValues.put("showAtItemList", e_DataSource.getShowAtItemList());
		e_ContentValues.put("alternativeId", e_DataSource.getAlternativeId());
		e_ContentValues.put("showAtCheckData", e_DataSource.isShowAtCheckData());
		e_ContentValues.put("multimediaType", e_DataSource.getSubType());
		e_ContentValues.put("mustSaveHistorical", e_DataSource.isMustSaveHistorical());
		e_ContentValues.put("connectorId", e_DataSource.getConnectorId());
		e_ContentValues.put("webOpeningMode", e_DataSource.getWebOpeningMode());
		e_ContentValues.put("fieldSizeMinimum", e_DataSource.getFieldSizeMinimum());
		e_ContentValues.put("roundingNumericField", e_DataSource.isRoundingNumericField());
		// Only the enum's identifier is stored; readFromCursor rebuilds the enum with
		// FieldSingleValue.parseByIdentifier. getSingleValue must not be null, since its
		// identifier is read directly.
		e_ContentValues.put("fieldUnique", e_DataSource.getSingleValue().getIdentifier());
		e_ContentValues.put("keepsLeadingZeros", e_DataSource.isKeepsLeadingZeros());
		e_ContentValues.put("lineBreak", e_DataSource.isLineBreak());
		e_ContentValues.put("applyMask", e_DataSource.getApplyMask());
		e_ContentValues.put("dialingShortcut", e_DataSource.isDialingShortcut());
		e_ContentValues.put("datasetColumnOrderOnListField", e_DataSource.getDatasetColumnOrderOnListField());
		e_ContentValues.put("showSingleValueValidationAsToast", e_DataSource.isShowSingleValueValidationAsToast());
		e_ContentValues.put("openCameraWithScanApp", e_DataSource.isOpenCameraWithScanApp());
		e_ContentValues.put("referenceSectionForSectionFieldType", e_DataSource.getReferenceSectionForSectionFieldType());
		// Like the single value, only the identifier is stored and parsed back on read, so
		// getStructuralFunction must not return null here.
		e_ContentValues.put("structuralFunction", e_DataSource.getStructuralFunction().getIdentifier());
		e_ContentValues.put("validateOnlyIfVisible", e_DataSource.mustValidateOnlyIfVisible());
		e_ContentValues.put("hideIfWithoutContent", e_DataSource.mustHideIfWithoutContent());
		e_ContentValues.put("shareField", e_DataSource.isShareField());
		e_ContentValues.put("additionalSettings", e_DataSource.getAdditionalSettings());
		e_ContentValues.put("showAsEditableOnItemsList", e_DataSource.isShowAsEditableOnItemsList());
		e_ContentValues.put("fontTypeLabelField", e_DataSource.getFontTypeLabelField());
		e_ContentValues.put("fontSizeLabelField", e_DataSource.getFontSizeLabelField());
		e_ContentValues.put("executeExpressionsFromSectionFieldOnItemsList", e_DataSource.isExecuteExpressionsFromSectionFieldOnItemsList());
		e_ContentValues.put("fieldOrdinationOnGrid", e_DataSource.getFieldOrdinationOnGrid());
		e_ContentValues.put("hasEditPhoto", e_DataSource.isHasEditPhoto());
		e_ContentValues.put("labelOfSectionField", e_DataSource.getLabelOfSectionField());
		e_ContentValues.put("userMustWaitForGeopositionToLeaveFieldsScreen", e_DataSource.isUserMustWaitForGeopositionToLeaveFieldsScreen());
		e_ContentValues.put("shuffleListField", e_DataSource.isShuffleListField());
		e_ContentValues.put("showNoneOfPreviousOption", e_DataSource.isShowNoneOfPreviousOption());
		e_ContentValues.put("showCheckIconOnNotEditableMultipleList", e_DataSource.isShowCheckIconOnNotEditableMultipleList());
		e_ContentValues.put("financialSymbol", e_DataSource.getFinancialSymbol());
		// The column is named mustGoFowardAfterBarcodeReader while the getter uses a different
		// name; renaming either side breaks the read in readFromCursor.
		e_ContentValues.put("mustGoFowardAfterBarcodeReader", e_DataSource.isMustGoFowardOnFieldsScreenAfterToReceiveAnswer());
		e_ContentValues.put("quantityOfBarcodeChars", e_DataSource.getQuantityOfBarcodeChars());
		e_ContentValues.put("mustDownloadContentAfterSync", e_DataSource.isMustDownloadContentAfterSync());
	}

	public DataResult<Field> retrieveByAlternativeIdAndSection(final String supressionObjectModelAlternativeId, final long parentSectionId) {
		// Matches on both alternativeId and section, so an alternativeId shared by fields in other
		// sections does not interfere.
		return this.retrieve(new Criteria("alternativeId", supressionObjectModelAlternativeId).and("sectionId", parentSectionId));
	}

	/** Retorna o campo que deve ser visualizado diretamente na lista do formulario de entradas sem entrar nos campos e sem permitir sua edicao */
	public Field retrieveReadOnlySectionFieldToShowOnListItems(final long sectionId) {
		// Matches the integer value 2 rather than a boolean, so fields whose showAtItemList is 1
		// (shown and editable) are not returned here.
		final Criteria c = new Criteria("showAtItemList", 2);
		c.and("sectionId", sectionId);
		// Only the first result is kept, so if several fields in the section qualify, the rest are
		// ignored.
		return this.retrieve(c).getFirstElementFromQueryResult();
	}

	public boolean hasGeorcoordinateSectionField(final long sectionId){
		final String field_GeorcoordinateSectionField = "G";
		final Criteria criteria = new Criteria("fieldType", field_GeorcoordinateSectionField).and("sectionId", sectionId);
		// Like the two methods below, this counts rows of one fieldType in one section and returns
		// true for any count above zero.
		return this.getRecordsCount(criteria) > 0;
	}

	public boolean hasAddressSectionField(final long sectionId){
		final String addressIdentifier = "R";
		final Criteria criteria = new Criteria("fieldType", addressIdentifier).and("sectionId", sectionId);
		return this.getRecordsCount(criteria) > 0;
	}

	public boolean hasLinearDistanceSectionField(final long sectionId){
		final String linearDistanceIdentifier = "LD";
		final Criteria criteria = new Criteria("fieldType", linearDistanceIdentifier).and("sectionId", sectionId);
		// Fields rewritten by
		// transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType carry type
		// LD, so they are counted here once that update has run.
		return this.getRecordsCount(criteria) > 0;
	}

	/** Retorna o primeiro campo logico que possua showAsEditableOnItemsList = 1 e seja editavel*/
	public Field retrieveEditableLogicFieldToShowOnListItems(final long sectionId){
		final Boolean flag_true = Boolean.TRUE;
		// All four conditions must hold together. For example, a B field with
		// showAsEditableOnItemsList true but editable false is skipped.
		final Criteria criteria = new Criteria("showAsEditableOnItemsList", flag_true);
		criteria.and("fieldType", "B");
		criteria.and("editable", flag_true);
		criteria.and("sectionId", sectionId);
		// When several logic fields qualify, the first in the base class's order (orderIndex) is
		// the one returned.
		return this.retrieve(criteria).getFirstElementFromQueryResult();
	}
	
	/** Transforma os campos com expressao de linear distance em campos do tipo linear distance */
	public void transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType() {
		// Every field that owns a VALUEEXPRESSION row whose expression equals this exact text has
		// its fieldType replaced with LD; fields whose expression contains other text around it
		// are left unchanged.
		final String updateSQL = "UPDATE field SET fieldType = 'LD' WHERE id IN (SELECT fieldId FROM valueexpression WHERE expression = '$M{LINEAR_DISTANCE}')";
		this.doQueryBySQL(updateSQL);
	}

	public Field retrieveEditableNumericTextFieldToShowOnListItems(final long sectionId) {
		final Boolean flag_true = Boolean.TRUE;
		final Criteria criteria = new Criteria("showAsEditableOnItemsList", flag_true);
		criteria.and("fieldType", "N");
		criteria.and("editable", flag_true);
		// A decimalSize of 0 limits the match to numeric fields without decimal places; fields
		// with any decimals are left out.
		criteria.and("decimalSize", 0);
		criteria.and("sectionId", sectionId);
		// Only the first qualifying numeric field of the section is returned.
		return this.retrieve(criteria).getFirstElementFromQueryResult();
	}

	public DataResult<Field> retrieveFieldWithStructuralFunction(final List<Section> sectionsList, final FieldStructuralFunctionsType fieldStructuralFunction){
		// The enum is compared through its identifier, the same value
		// setContentValuesToCreateOrUpdate stores in structuralFunction.
		final Criteria criteria = new Criteria("structuralFunction", fieldStructuralFunction.getIdentifier());
		final List<String> sectionsIdsAsText = new ArrayList<>();
		for(final Section section : sectionsList){
			// Section ids are turned into strings because the IN condition takes a list of text
			// values.
			sectionsIdsAsText.add(String.valueOf(section.getId()));
		}
		// The IN condition restricts the structural-function match to the given sections, so one
		// query covers them all.
		criteria.and("sectionId", "IN", sectionsIdsAsText);
		return this.retrieve(criteria);
	}

	public DataResult<Field> retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(final List<Section> sectionsList, final String alternativeId){
		// Same section-list pattern as retrieveFieldWithStructuralFunction, but the match is on
		// alternativeId instead of structural function.
		final Criteria criteria = new Criteria("alternativeId", alternativeId);
		final List<String> sectionsIdsAsText = new ArrayList<>();
		for(final Section section : sectionsList){
			sectionsIdsAsText.add(String.valueOf(section.getId()));
		}
		criteria.and("sectionId", "IN", sectionsIdsAsText);
		return this.retrieve(criteria);
	}

	public DataResult<Field> retrieveMultimediaSectionFieldsThatMustDownloadContentAfterSync() {
		// Selects fields whose stored flag is 1, whose type is M, and whose multimediaType is one
		// of the three listed codes; any other multimedia subtype is left out even when the flag
		// is set.
		final String sql = "select * from FIELD where mustDownloadContentAfterSync = '1' and fieldType = 'M' and (multimediaType = 'I' or multimediaType = 'P' or multimediaType = 'C')";
		return this.doQueryBySQL(sql);
	}
	
	/** Retorna os campos sessao de um formulario de entradas que sejam obrigatorios, que nao tenham expressoes de validacao, e que sejam visiveis ou validados mesmo quando ocultos */
	public DataResult<Field> retrieveMandatoryWithoutValidationExpressionsBySection(final long sectionId){
		final StringBuilder str = new StringBuilder();
		// A field qualifies when it is in the section, does not accept null, and is either visible
		// or still validated while hidden. For example, a hidden field with validateOnlyIfVisible
		// = 1 is excluded.
		str.append("select * from FIELD where FIELD.sectionId = ").append(sectionId).append(" and FIELD.acceptNull = 0")
				.append(" and (FIELD.visible = 1 or FIELD.validateOnlyIfVisible = 0)").append(" and FIELD.id")
				.append(" not in (select F2.id from FIELD F2 where F2.sectionId = ").append(sectionId)
				.append(" and F2.fieldType = '").append("L").append("'")
				.append(" and F2.hideIfWithoutContent = 1) and FIELD.id not in (select F1.id from FIELD as F1")
				.append(" inner join VALIDATIONEXPRESSION on VALIDATIONEXPRESSION.objectId = F1.id")
				.append(" where VALIDATIONEXPRESSION.objectType = ").append(3)
				.append(" and F1.sectionId = ").append(sectionId).append(") order by FIELD.page");
		// Both the outer query and the subqueries repeat the same sectionId, so every exclusion is
		// limited to that one section.
		return this.doQueryBySQL(str.toString());
	}

	@Override
	protected Field readFromCursor(final Cursor e_Cursor) {
		// Builds a fresh Field from the cursor's current row; the caller positions the cursor, and
		// this method does not move it.
		final Field f = new Field();
		// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
		// query. Raw SQL used with this mapper must therefore select every column, as the select *
		// queries above do.
		f.setId(e_Cursor.getLong(e_Cursor.getColumnIndexOrThrow("id")));
		f.setFieldType(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("fieldType")));
		f.setOriginalDescription(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("description")));
		f.setFieldSize(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("fieldSize")));
		// A boolean is true only when the stored integer is exactly 1; 0 and any other value read
		// as false. The same test applies to every == 1 line below.
		f.setAcceptNull(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("acceptNull")) == 1);
		f.setDecimalSize(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("decimalSize")));
		f.setPage(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("page")));
		f.setSectionId(e_Cursor.getLong(e_Cursor.getColumnIndexOrThrow("sectionId")));
		f.setOrderIndex(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("orderIndex")));
		f.setListData(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("listData")));
		f.setListType(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("listType")));
		f.setInputMethod(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("inputMethod")));
		f.setPersistenceRules(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("inputRules")));
		f.setTrueBooleanValue(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("trueBooleanValue")));
		f.setFalseBooleanValue(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("falseBooleanValue")));
		f.setTip(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("tip")));
		f.setVisible(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("visible")) == 1);
		f.setEditable(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("editable")) == 1);
		// Read as a plain integer so that the value 2 used by
		// retrieveReadOnlySectionFieldToShowOnListItems survives the round trip.
		f.setShowAtItemList(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("showAtItemList")));
		f.setAlternativeId(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("alternativeId")));
		f.setShowAtCheckData(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("showAtCheckData")) == 1);
		f.setSubType(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("multimediaType")));
		f.setMustSaveHistorical(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("mustSaveHistorical")) == 1);
		f.setConnectorId(e_Cursor.getLong(e_Cursor.getColumnIndexOrThrow("connectorId")));
		f.setWebOpeningMode(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("webOpeningMode")));
		f.setFieldSizeMinimum(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("fieldSizeMinimum")));
		f.setRoundingNumericField(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("roundingNumericField")) == 1);
		// The stored integer identifier is mapped back to the FieldSingleValue constant that
		// setContentValuesToCreateOrUpdate wrote.
		f.setSingleValue(FieldSingleValue.parseByIdentifier(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("fieldUnique"))));
		f.setKeepsLeadingZeros(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("keepsLeadingZeros")) == 1);
		f.setLineBreak(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("lineBreak")) == 1);
		f.setApplyMask(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("applyMask")));
		f.setDialingShortcut(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("dialingShortcut")) == 1);
		f.setDatasetColumnOrderOnListField(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("datasetColumnOrderOnListField")));
		f.setShowSingleValueValidationAsToast(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("showSingleValueValidationAsToast")) == 1);
		f.setOpenCameraWithScanApp(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("openCameraWithScanApp")) == 1);
		f.setReferenceSectionForSectionFieldType(e_Cursor.getLong(e_Cursor.getColumnIndexOrThrow("referenceSectionForSectionFieldType")));
		// Unlike fieldUnique, this identifier is read as a string before it is parsed into
		// FieldStructuralFunctionsType.
		f.setStructuralFunction(FieldStructuralFunctionsType.parseByIdentifier(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("structuralFunction"))));
		f.setValidateOnlyIfVisible(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("validateOnlyIfVisible")) == 1);
		f.setHideIfWithoutContent(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("hideIfWithoutContent")) == 1);
		f.setShareField(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("shareField")) == 1);
		f.setAdditionalSettings(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("additionalSettings")));
		f.setShowAsEditableOnItemsList(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("showAsEditableOnItemsList")) == 1);
		f.setFontTypeLabelField(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("fontTypeLabelField")));
		f.setFontSizeLabelField(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("fontSizeLabelField")));
		f.setExecuteExpressionsFromSectionFieldOnItemsList(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("executeExpressionsFromSectionFieldOnItemsList")) == 1);
		f.setFieldOrdinationOnGrid(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("fieldOrdinationOnGrid")));
		f.setHasEditPhoto(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("hasEditPhoto")) == 1);
		f.setLabelOfSectionField(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("labelOfSectionField")));
		f.setUserMustWaitForGeopositionToLeaveFieldsScreen(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("userMustWaitForGeopositionToLeaveFieldsScreen")) == 1);
		f.setShuffleListField(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("shuffleListField")) == 1);
		f.setShowNoneOfPreviousOption(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("showNoneOfPreviousOption")) == 1);
		f.setShowCheckIconOnNotEditableMultipleList(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("showCheckIconOnNotEditableMultipleList")) == 1);
		f.setFinancialSymbol(e_Cursor.getString(e_Cursor.getColumnIndexOrThrow("financialSymbol")));
		// Reads the column under its stored name, which differs from the setter's name; it must
		// match the key used in setContentValuesToCreateOrUpdate.
		f.setMustGoFowardOnFieldsScreenAfterToReceiveAnswer(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("mustGoFowardAfterBarcodeReader")) == 1);
		f.setQuantityOfBarcodeChars(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("quantityOfBarcodeChars")));
		f.setMustDownloadContentAfterSync(e_Cursor.getInt(e_Cursor.getColumnIndexOrThrow("mustDownloadContentAfterSync")) == 1);
		// The returned Field has every property set from the row.
		return f;
	}

}
