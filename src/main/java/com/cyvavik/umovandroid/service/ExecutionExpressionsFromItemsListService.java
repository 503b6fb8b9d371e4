/*
 * Runs a section's expressions against one line of an items list and reports what they produced on
 * up to three fields. cloneTaskExecutionManager builds a separate TaskExecutionManager from copies
 * of the live one's selections, field historicals and activity fields. It then makes fresh
 * components for the current section's fields and gives the clone its own ExpressionsController.
 * getFieldAnswerAfterToRunExpressions resets the components of the manager it is given, points
 * that manager at the item and marks the flagged fields as editable. It then runs the pre-field
 * expressions and reads each target component's state into one result object. That method changes
 * the manager it receives, so passing a clone keeps the original's components and current item as
 * they were.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTList;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.AnswersFromValueExpressionsToSectionFieldsOnItemsList;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.FieldsPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class was created to execute expressions by field when it occurs in items list inside a section task.
 */
public class ExecutionExpressionsFromItemsListService {

    private final Context context;
    private final FieldService fieldService;
	/**
	 * Built once per service from the same context and used only by
	 * getFieldAnswerAfterToRunExpressions, to load the item and to filter and page the section
	 * fields.
	 */
	private final ItemService itemService;

    public ExecutionExpressionsFromItemsListService(Context context) {
        this.context = context;
    	fieldService = new FieldService(context);
		itemService = new ItemService(context);
    }

	/**
	 * Scans the current components once and matches by field id; a null field argument leaves its
	 * three values as the new result object has them. Each match ends with continue, so one
	 * component fills at most one group. If two arguments share an id, the earlier group
	 * (read-only, then edit text) takes it.
	 */
	private AnswersFromValueExpressionsToSectionFieldsOnItemsList getComponentAnswers(Field readOnlyField, Field editTextField, Field logicField, TaskExecutionManager taskExecutionClone){
		AnswersFromValueExpressionsToSectionFieldsOnItemsList answer = new AnswersFromValueExpressionsToSectionFieldsOnItemsList();
		for(TTComponent comp: taskExecutionClone.getCurrentComponents()){
			if(readOnlyField != null && comp.getField().getId() == readOnlyField.getId()){
				answer.setReadOnlyComponentLastValueSettedByValueExpressions(comp.getLastValueSettedByValueExpressions());
				answer.setReadOnlyComponentAnswerFromValueExpression(comp.getAnswer());
				answer.setReadOnlyComponentHiddenAfterValidationExpression(comp.isHiddenByExpressions());
				continue;
			}
			
			if(editTextField != null && comp.getField().getId() == editTextField.getId()){
				answer.setEditTextComponentLastValueSettedByValueExpressions(comp.getLastValueSettedByValueExpressions());
				answer.setEditTextComponentAnswerFromValueExpression(comp.getAnswer());
				answer.setEditTextComponentHiddenAfterValidationExpression(comp.isHiddenByExpressions());
				continue;
			}
			
			if(logicField != null && comp.getField().getId() == logicField.getId()){
				answer.setLogicComponentLastValueSettedByValueExpressions(comp.getLastValueSettedByValueExpressions());
				answer.setLogicComponentAnswerFromValueExpression(comp.getAnswer());
				answer.setLogicComponentHiddenAfterValidationExpression(comp.isHiddenByExpressions());
			}
		}

		return answer;
	}
	
	/**
	 * Collects, page by page and in field order, the ids of fields flagged to run expressions from
	 * a section field on an items list. Duplicates are kept, and no flagged field gives an empty
	 * array.
	 */
	private long[] getFieldIdsFromPages(List<FieldsPage> pages){
		List<Long> fieldIds = new ArrayList<Long>();
		for(FieldsPage page: pages){
			for(Field field: page.getFields()){
				if(field.isExecuteExpressionsFromSectionFieldOnItemsList()){
					fieldIds.add(field.getId());
				}
			}
		}
		// Unboxes into a primitive array because setCurrentEditableFieldsIds takes long[].
		long[] fieldIdsArray = new long[fieldIds.size()];
		int arrayIndex = 0;
		for(Long id: fieldIds){
			fieldIdsArray[arrayIndex] = id;
			arrayIndex++;
		}
		
		return fieldIdsArray;
	}
	
	/**
	 * Resets the status of all current components.
	 * 
	 * @param taskExecutionClone TaskExecutionClone
	 */
	private void resetComponentsStatus(TaskExecutionManager taskExecutionClone){
		// A manager without components is left untouched.
		if(taskExecutionClone.getCurrentComponents() != null) {
			List<TTComponent> comps = taskExecutionClone.getCurrentComponents();
			// The toggle is read once per call, not once per component.
			FeatureToggle featureToggle = new FeatureToggleService().getFeatureToggle();

			for (TTComponent comp : comps) {
				comp.resetComponentStatus();

				// List components also drop their data-source buffer, but only while the
				// clear-buffer toggle is on.
				if(featureToggle.isEnableClearDataBufferFromListDataSourceOnItemsList() && comp instanceof TTList){
					((TTList)comp).getDataSource().releaseBuffer();
				}
			}
		}
	}

	/**
	 * Replaces the manager's components with new ones made only for fields whose section id equals
	 * the current section's id. It therefore needs the activity fields and the current section to
	 * be set before it runs.
	 */
	private void setSectionComponents(TaskExecutionManager taskExecutionClone){
		List<Field> sectionFields = taskExecutionClone.getCurrentActivityFields();
		List<TTComponent> sectionComponents = new ArrayList<>(sectionFields.size());

		for(Field field : sectionFields){
			// For example, with fields from sections 5 and 7 and current section 7, only the
			// section 7 fields get components.
			if(field.getSectionId() == taskExecutionClone.getCurrentSection().getId()){
				TTComponent component = ComponentsFactory.getInstance().makeComponent(field, context, taskExecutionClone);
				sectionComponents.add(component);
			}
		}

		taskExecutionClone.setCurrentComponents(sectionComponents);
	}

	public TaskExecutionManager cloneTaskExecutionManager(TaskExecutionManager taskExecution){
		TaskExecutionManager taskExecutionClone = new TaskExecutionManager();

		// The order matters: setSectionComponents reads the current section and the activity
		// fields that these copy calls place on the clone.
		copyCurrentSelections(taskExecution, taskExecutionClone);
		copyFieldHistoricals(taskExecution, taskExecutionClone);
		copyActivityFields(taskExecution, taskExecutionClone);
		setSectionComponents(taskExecutionClone);

		// The clone gets a new controller, so expressions run on it don't go through the
		// original's controller.
		taskExecutionClone.setExpressionsController(new ExpressionsController(context));

		return taskExecutionClone;
	}

	public void copyActivityFields(TaskExecutionManager taskExecution, TaskExecutionManager taskExecutionClone){
		List<Field> fields = taskExecution.getCurrentActivityFields();

		if(fields != null && !fields.isEmpty()){
			List<Field> fieldsClone = new ArrayList<>(fields.size());

			// A field whose clone() throws is skipped, so the copied list can be shorter than the
			// source. When the source is null or empty, the clone's fields are not set at all.
			for(Field field : fields){
				try {
					Field fieldClone = field.clone();
					fieldsClone.add(fieldClone);
				} catch (Exception e) {}
			}

			taskExecutionClone.setCurrentActivityFields(fieldsClone);
		}
	}

	public void copyCurrentSelections(TaskExecutionManager taskExecution, TaskExecutionManager taskExecutionClone){
		// One try covers all eight copies: if a clone() throws, the selections before it stay set
		// and the later ones are not copied.
		try {
			taskExecutionClone.setCurrentAgent(taskExecution.getCurrentAgent() == null ? null : taskExecution.getCurrentAgent().clone());
			taskExecutionClone.setCurrentTask(taskExecution.getCurrentTask() == null ? null : taskExecution.getCurrentTask().clone());
			taskExecutionClone.setCurrentActivityType(taskExecution.getCurrentActivityType() == null ? null : taskExecution.getCurrentActivityType().clone());
			taskExecutionClone.setCurrentActivityTask(taskExecution.getCurrentActivityTask() == null ? null : taskExecution.getCurrentActivityTask().clone());
			taskExecutionClone.setCurrentSection(taskExecution.getCurrentSection() == null ? null : taskExecution.getCurrentSection().clone());
			taskExecutionClone.setCurrentActivityHistorical(taskExecution.getCurrentActivityHistorical() == null ? null : taskExecution.getCurrentActivityHistorical().clone());
			taskExecutionClone.setCurrentMasterGroup(taskExecution.getCurrentMasterGroup() == null ? null : taskExecution.getCurrentMasterGroup().clone());
			taskExecutionClone.setCurrentItemGroup(taskExecution.getCurrentItemGroup() == null ? null : taskExecution.getCurrentItemGroup().clone());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deep-copies the three-level map from activity historical id, then unique key, then field id,
	 * to a cloned FieldHistorical. Levels that are null or empty, and entries whose clone()
	 * throws, are left out of the copy.
	 */
	public void copyFieldHistoricals(TaskExecutionManager taskExecution, TaskExecutionManager taskExecutionClone){
		HashMap<Long, Map<String, Map<Long, FieldHistorical>>> fieldHistoricals = taskExecution.getCurrentFieldHistoricals();

		if(fieldHistoricals != null && !fieldHistoricals.isEmpty()){
			Iterator<Long> activityHistoricalIdsIterator = fieldHistoricals.keySet().iterator();
			HashMap<Long, Map<String, Map<Long, FieldHistorical>>> fieldHistoricalsByActivityHistorical = new HashMap<Long, Map<String, Map<Long,FieldHistorical>>>();

			while(activityHistoricalIdsIterator.hasNext()){
				long activityHistoricalId = activityHistoricalIdsIterator.next();

				if(fieldHistoricals.containsKey(activityHistoricalId)){
					Map<String, Map<Long, FieldHistorical>> fieldHistoricalsByActivityHistoricalMap = fieldHistoricals.get(activityHistoricalId);

					if(fieldHistoricalsByActivityHistoricalMap != null && !fieldHistoricalsByActivityHistoricalMap.isEmpty()) {
						Iterator<String> uniqueKeyForFieldHistoricalMapIterator = fieldHistoricalsByActivityHistoricalMap.keySet().iterator();
						Map<String, Map<Long, FieldHistorical>> fieldHistoricalsByUnique = new HashMap<>();

						while (uniqueKeyForFieldHistoricalMapIterator.hasNext()) {
							// A fresh inner map per unique key keeps the keys from sharing field
							// maps.
							HashMap<Long, FieldHistorical> fieldHistoricalsByFieldIds = new HashMap<>();
							String uniqueKeyForFieldHistorical = uniqueKeyForFieldHistoricalMapIterator.next();

							if(fieldHistoricalsByActivityHistoricalMap.containsKey(uniqueKeyForFieldHistorical)){
								Map<Long, FieldHistorical> fieldHistoricalMap = fieldHistoricalsByActivityHistoricalMap.get(uniqueKeyForFieldHistorical);

								if(fieldHistoricalMap != null && !fieldHistoricalMap.isEmpty()){
									Iterator<Long> fieldIdsIterator = fieldHistoricalMap.keySet().iterator();

									while(fieldIdsIterator.hasNext()){
										long fieldId = fieldIdsIterator.next();

										if(fieldHistoricalMap.containsKey(fieldId)){
											try {
												fieldHistoricalsByFieldIds.put(fieldId, fieldHistoricalMap.get(fieldId).clone());
											} catch (Exception ignored) {}
										}
									}

									// A key whose field map was null or empty never reaches this
									// put, so it is absent from the copy.
									fieldHistoricalsByUnique.put(uniqueKeyForFieldHistorical, fieldHistoricalsByFieldIds);
								}
							}

							// The per-activity map is stored on the last key's pass. With keys "a"
							// and "b", the put happens while handling "b" and stores both entries.
							if(!uniqueKeyForFieldHistoricalMapIterator.hasNext()){
								fieldHistoricalsByActivityHistorical.put(activityHistoricalId, fieldHistoricalsByUnique);
							}
						}
					}
				}
			}

			// The clone is only given historicals when the source had at least one entry.
			taskExecutionClone.setCurrentFieldHistoricals(fieldHistoricalsByActivityHistorical);
		}

	}

    /**
     * Run expressions from a field that occurs item list inside section and return the answer of expressions with answer.
     *
     * @param itemIdLineForEdition Item id.
     * @param readOnlyField a readonly field.
     * @param editTextField a text field.
     * @param logicField a logic field.
     * @param taskExecution Task execution context.
     * @return AnswersFromValueExpressionsToSectionFieldsOnItemsList with all field answers reached by expressions.
     */
    public synchronized AnswersFromValueExpressionsToSectionFieldsOnItemsList getFieldAnswerAfterToRunExpressions(long itemIdLineForEdition, Field readOnlyField, Field editTextField, Field logicField, TaskExecutionManager taskExecution){
        // Clears expression results from a previous line before this item's expressions run.
        resetComponentsStatus(taskExecution);
		// The item loaded here is the one the expressions evaluate against.
		taskExecution.setCurrentItemForExpression(itemService.retrieveById(itemIdLineForEdition));

		List<Field> sectionFields = fieldService.filterFieldsOfSection(taskExecution.getCurrentActivityFields(), taskExecution.getCurrentSection());
		List<FieldsPage> fieldsPages = fieldService.separateFieldsIntoPages(sectionFields);

		// Only ids of fields flagged for items-list execution become editable, in the order that
		// getFieldIdsFromPages returns them.
		taskExecution.getExpressionsController().setCurrentEditableFieldsIds(getFieldIdsFromPages(fieldsPages), taskExecution);

		taskExecution.getExpressionsController().executePreFieldExpressions(taskExecution);
		// Values are read from the components after the expressions have run on them.
		return getComponentAnswers(readOnlyField, editTextField, logicField, taskExecution);
    }
}
