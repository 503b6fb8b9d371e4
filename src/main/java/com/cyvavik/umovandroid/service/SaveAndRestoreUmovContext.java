/*
 * Saves task-execution state from a TaskExecutionManager, a FieldsPagesManager, an
 * ExpressionsController and the set of activity tasks and sections hidden by validation
 * expressions into an Android Bundle, and rebuilds that state from the Bundle later. The save side
 * writes plain values directly. For heavy objects such as field, section, group and item lists it
 * writes only a presence flag or an id. The restore side reads those flags and ids back and
 * queries the services again to rebuild the objects. restore runs at most once per manager,
 * guarded by the manager's restored flag, and fills the other managers before the
 * TaskExecutionManager so that rebuilt components receive them.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValueChangedType;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.ActivityTasksAndSectionsHiddenByValidationExpression;
import com.cyvavik.umovandroid.model.saveAndRestoreContext.ComponentAnswerData;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One instance binds one Bundle and one Context. Every key string written by a save method must
 * match, character for character, the key read by its restore counterpart, otherwise the value
 * silently reads back as false, 0 or null.
 */
public class SaveAndRestoreUmovContext {

    /**
     * Bundle that the save methods write into and the restore methods read from. Bundle getters
     * return false, 0 or null for an absent key, and the restore steps treat those defaults as
     * meaning that nothing was saved.
     */
    private final Bundle stateBundle;
    /**
     * Context handed to every service created here. restoreCurrentActivity casts it to Activity
     * and restoreTasks checks it against ActivityTasks, so restore expects an Activity context.
     */
    private final Context androidContext;

    /**
     * The same constructor serves both directions: pass the outgoing state Bundle before saving,
     * or the incoming one before restoring.
     */
    public SaveAndRestoreUmovContext(Bundle stateBundle, Context androidContext) {
        this.stateBundle = stateBundle;
        this.androidContext = androidContext;
    }

    /**
     * Called as the last step of both saveTaskExecutionManager and restoreTaskExecutionManager.
     * Each of those methods calls loadTaskExecutionManagerStorable at its start, so every save or
     * restore pass is bracketed by a load and this clear on the same storable service.
     */
    private void clearTaskExecutionManagerStorableInstanceToUseOnSaveOrRestoreUmovContext(TaskExecutionManager taskExecutionManager) {

        taskExecutionManager.getTaskExecutionManagerStorableService().clearTaskExecutionManagerStorableInstanceToUseOnSaveOrRestoreUmovContext();

    }

    /**
     * Linear search by id over the manager's current activity fields. It returns null when that
     * list is null or has no match, and the caller then drops the component. This is why
     * currentActivityFields must be restored before the components are rebuilt.
     */
    private Field getField(TaskExecutionManager taskExecutionManager, long fieldId) {

        //Procurando o campo com o id informado dentre todos os campos da activity
        if (taskExecutionManager.getCurrentActivityFields() != null) {
            for (Field field : taskExecutionManager.getCurrentActivityFields()) {
                if (field.getId() == fieldId) {
                    return field;
                }
            }
        }
        return null;

    }

    /**
     * Rebuilds the master groups only when save recorded a non-null allGroups list and a current
     * section exists. It fetches the section's item groups for the current task id and location,
     * then passes them to retrieveMasterGroupsWithCountItems. Any exception, including one raised
     * while reading the current task, is recorded to Crashlytics and yields null, which leaves
     * allGroups null on the manager.
     */
    private List<MasterGroup> loadAllGroups(TaskExecutionManager taskExecutionManager) {

        try {
            boolean allGroups = stateBundle.getBoolean("taskExecutionManager_allGroups");
            Section currentSection = taskExecutionManager.getCurrentSection();
            if (allGroups && currentSection != null) {
                ItemGroupService itemGroupService = new ItemGroupService(this.androidContext);
                List<ItemGroup> itemGroups = (List<ItemGroup>) itemGroupService.retrieveItemGroupsFromSectionTaskLocal(currentSection, taskExecutionManager.getCurrentTask().getId(), taskExecutionManager.getCurrentTask().getLocationId()).getQueryResult();
                MasterGroupService masterGroupService = new MasterGroupService(this.androidContext);
                return masterGroupService.retrieveMasterGroupsWithCountItems(itemGroups);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;

    }

    /**
     * The flag is false both when the list was null at save time and when the key is missing. In
     * either case no query runs and null is returned. Otherwise the fields of the current activity
     * task's sections are queried again.
     */
    private List<Field> loadCurrentActivityFields(TaskExecutionManager taskExecutionManager) {

        try {
            boolean currentActivityFields = stateBundle.getBoolean("taskExecutionManager_currentActivityFields");
            if (currentActivityFields) {
                FieldService fieldService = new FieldService(androidContext);
                return (List<Field>) fieldService.retrieveActivityTaskSectionFields(taskExecutionManager.getCurrentActivityTask()).getQueryResult();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Only the selectedToBeDeleted flag is copied onto the historical that the storable load
     * already placed on the manager. When there is no current historical, nothing is changed.
     */
    private void loadCurrentActivityHistoricalAttributes(TaskExecutionManager taskExecutionManager) {

        try {
            ActivityHistorical currentActivityHistorical = taskExecutionManager.getCurrentActivityHistorical();
            if (currentActivityHistorical != null) {
                currentActivityHistorical.setSelectedToBeDeleted(stateBundle.getBoolean("taskExecutionManager_currentActivityHistorical_selectedToBeDeleted"));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Copies two attributes written by saveTaskExecutionManager onto the current activity task. If
     * save found no activity task, it wrote false and null, and those are the values applied here
     * to whatever activity task is present now.
     */
    private void loadCurrentActivityTaskAttributes(TaskExecutionManager taskExecutionManager) {

        try {
            ActivityTask currentActivityTask = taskExecutionManager.getCurrentActivityTask();
            if (currentActivityTask != null) {
                currentActivityTask.setFinalizedFromActivityFinisherSection(stateBundle.getBoolean("taskExecutionManager_currentActivityTask_finalizedFromActivityFinisherSection"));
                currentActivityTask.setStaticImageDefault(stateBundle.getString("taskExecutionManager_currentActivityTask_staticImageDefault"));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Asks AgentService for the current agent. restoreTaskExecutionManager calls this only when
     * the manager holds no agent. An exception is recorded to Crashlytics and yields null.
     */
    private Agent loadCurrentAgent() {

        try {
            AgentService agentService = new AgentService(androidContext);
            return agentService.getCurrentAgent();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Mirrors the seven current-item keys written by saveTaskExecutionManager. When there was no
     * item at save time, those keys hold false, null or 0, and any item present now receives those
     * values. Example: a saved groupingDuplicateItemId of 42 becomes 42 again, while with no item
     * at save time it becomes 0.
     */
    private void loadCurrentItemAttributes(TaskExecutionManager taskExecutionManager) {

        try {
            Item currentItem = taskExecutionManager.getCurrentItem();
            if (currentItem != null) {
                currentItem.setDelete(stateBundle.getBoolean("taskExecutionManager_currentItem_delete"));
                currentItem.setOnlyHeader(stateBundle.getBoolean("taskExecutionManager_currentItem_onlyHeader"));
                currentItem.setMasterGroupDescription(stateBundle.getString("taskExecutionManager_currentItem_masterGroupDescription"));
                currentItem.setItemGroupDescription(stateBundle.getString("taskExecutionManager_currentItem_itemGroupDescription"));
                currentItem.setAdditionalInfo(stateBundle.getString("taskExecutionManager_currentItem_additionalInfo"));
                currentItem.setDateTimeOnInsertOrUpdateItem(stateBundle.getLong("taskExecutionManager_currentItem_dateTimeOnInsertOrUpdateItem"));
                currentItem.setGroupingDuplicateItemId(stateBundle.getLong("taskExecutionManager_currentItem_groupingDuplicateItemId"));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * save stores the item's id, or 0 when there was no item, so 0 or any negative value skips the
     * lookup and returns null. When the id equals the system parameters' default item id, the
     * current section's own default item object is returned instead of querying ItemService.
     * Example: a saved id of 7 with a default item id of 7 returns
     * currentSection.getDefaultItem().
     */
    private Item loadCurrentItemForExpression(TaskExecutionManager taskExecutionManager) {

        try {

            long idCurrentItemForExpression = stateBundle.getLong("taskExecutionManager_currentItemForExpression");
            Section currentSection = taskExecutionManager.getCurrentSection();

            if (idCurrentItemForExpression > 0 && currentSection != null) {
                SystemParametersService systemParametersService = new SystemParametersService(androidContext);
                if (idCurrentItemForExpression == systemParametersService.getSystemParameters().getDefaultItemId()) {
                    return currentSection.getDefaultItem();
                } else {
                    ItemService itemService = new ItemService(androidContext);
                    return itemService.retrieveById(idCurrentItemForExpression);
                }
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;

    }

    /**
     * The item count is saved as 0 when there was no current item group. It is applied only to the
     * group that the storable load placed on the manager.
     */
    private void loadCurrentItemGroupAttributes(TaskExecutionManager taskExecutionManager) {

        try {
            ItemGroup currentItemGroup = taskExecutionManager.getCurrentItemGroup();
            if (currentItemGroup != null) {
                currentItemGroup.setCountItems(stateBundle.getInt("taskExecutionManager_currentItemGroup_countItems"));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Requires the presence flag, a current section and a current task, because the query needs
     * the task id and location id. It runs before loadCurrentItemGroupsByCurrentMasterGroup, which
     * filters the list returned here.
     */
    private List<ItemGroup> loadCurrentItemGroups(TaskExecutionManager taskExecutionManager) {

        try {
            boolean currentItemGroups = stateBundle.getBoolean("taskExecutionManager_currentItemGroups");
            Section currentSection = taskExecutionManager.getCurrentSection();
            if (currentItemGroups && currentSection != null && taskExecutionManager.getCurrentTask() != null) {
                ItemGroupService itemGroupService = new ItemGroupService(this.androidContext);
                return (List<ItemGroup>) itemGroupService.retrieveItemGroupsFromSectionTaskLocal(currentSection, taskExecutionManager.getCurrentTask().getId(), taskExecutionManager.getCurrentTask().getLocationId()).getQueryResult();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Derives the master group's item groups from the already restored currentItemGroups and
     * currentMasterGroup instead of querying storage, so it must run after loadCurrentItemGroups.
     * Any exception is caught without recording and returns null.
     */
    private List<ItemGroup> loadCurrentItemGroupsByCurrentMasterGroup(TaskExecutionManager taskExecutionManager) {

        try {
            boolean currentItemGroups = stateBundle.getBoolean("taskExecutionManager_currentItemGroupsFromCurrentMasterGroup");
            if (currentItemGroups) {
                //Recuperando os grupos de itens do grupo mestre atual a partir dos grupos de itens atuais
                ItemGroupService itemGroupService = new ItemGroupService(this.androidContext);
                return itemGroupService.getItemGroupsByMasterGroup(taskExecutionManager.getCurrentItemGroups(), taskExecutionManager.getCurrentMasterGroup());

            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * The search keywords come from the manager, so restoreTaskExecutionManager restores
     * valueToFindOnItemsSearch just before calling this. The query also uses the current task,
     * master group and item group already on the manager. Any exception is caught without
     * recording and returns null.
     */
    private List<Item> loadCurrentItemsSearchResult(TaskExecutionManager taskExecutionManager) {

        try {
            boolean currentItemsSearchResult = stateBundle.getBoolean("taskExecutionManager_currentItemsSearchResult");
            //Refazendo a pesquisa utilizando o mesmo filtro que o usuário havia utilizado para
            //conseguir restaurar a propriedade currentItemsSearchResult de taskExecutionManager
            Section currentSection = taskExecutionManager.getCurrentSection();
            if (currentItemsSearchResult && currentSection != null) {
                ItemQuery itemQuery = new ItemQuery();
                itemQuery.setQueryType(1);
                itemQuery.setSearchKeywords(taskExecutionManager.getValueToFindOnItemsSearch());

                ItemService itemService = new ItemService(this.androidContext);
                return (List<Item>) itemService.searchItems(itemQuery, taskExecutionManager.getCurrentTask(), currentSection, taskExecutionManager.getCurrentMasterGroup(), taskExecutionManager.getCurrentItemGroup(), taskExecutionManager).getQueryResult();
            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * The last selected master group and item group are taken from the manager, not from the
     * Bundle, so they reflect whatever the storable load put there. The two flags come from the
     * Bundle and read false when absent.
     */
    private void loadCurrentSectionAttributes(TaskExecutionManager taskExecutionManager) {

        try {
            Section currentSection = taskExecutionManager.getCurrentSection();
            if (currentSection != null) {
                currentSection.setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(stateBundle.getBoolean("taskExecutionManager_currentSection_activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted"));
                currentSection.setLastMasterGroupSelected(taskExecutionManager.getCurrentMasterGroup());
                currentSection.setLastItemGroupSelected(taskExecutionManager.getCurrentItemGroup());
                currentSection.setShowSomeFieldsPage(stateBundle.getBoolean("taskExecutionManager_currentSection_showSomeFieldsPage"));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Reloads the sections of the current activity task through SectionService, passing the
     * manager along. It runs only when save found a non-null sections list.
     */
    private List<Section> loadCurrentSections(TaskExecutionManager taskExecutionManager) {

        try {
            boolean currentSections = stateBundle.getBoolean("taskExecutionManager_currentSections");
            if (currentSections) {
                SectionService sectionService = new SectionService(androidContext);
                return (List<Section>) sectionService.retrieveSectionsFromActivity(taskExecutionManager.getCurrentActivityTask(), taskExecutionManager).getQueryResult();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;

    }

    /**
     * This method has no try/catch. An exception here propagates out of
     * restoreTaskExecutionManager to restore, which records it, returns false and leaves the
     * app-restored flag unset. The steps after it in restoreTaskExecutionManager then do not run.
     */
    private List<ItemTag> loadItemsTags(TaskExecutionManager taskExecutionManager) {

        boolean itemsTags = stateBundle.getBoolean("taskExecutionManager_itemsTags");
        Section currentSection = taskExecutionManager.getCurrentSection();
        if (itemsTags && currentSection != null) {
            ItemsTagsService itemsTagsService = new ItemsTagsService(androidContext);
            return itemsTagsService.retrieveItemsTagsFromSectionItems(currentSection).getQueryResult();
        } else {
            return null;
        }

    }

    /**
     * Runs first among the load steps because later ones, such as loadCurrentItemGroups and
     * loadAllGroups, read the current task. With a task present, only its keep-on-mobile flag is
     * applied. With no task, a fake task with a fake location is created only when the side-menu
     * flag was saved as true. Otherwise the task stays null.
     */
    private void loadTaskAttributesOrCreateFakeTaskFromSideMenuExecution(TaskExecutionManager taskExecutionManager) {

        try {
            Task currentTask = taskExecutionManager.getCurrentTask();
            if (currentTask != null) {
                currentTask.setAllActivitiesConfiguredToKeepOnMobile(stateBundle.getBoolean("taskExecutionManager_currentTask_allActivitiesConfiguredToKeepOnMobile"));
            } else if (stateBundle.getBoolean("taskExecutionManager_executionFromSideMenuActivityTask")) {
                //Sem tarefa atual numa execução a partir do menu lateral: recriando uma tarefa falsa
                taskExecutionManager.setExecutionFromSideMenuActivityTask(true);

                TaskService taskService = new TaskService(androidContext);
                taskExecutionManager.setCurrentTask(taskService.createFakeTaskWithFakeLocation());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Adds ids to the object passed in rather than replacing its contents, so any entries it
     * already holds remain. Hidden sections were saved as ids and are reloaded one by one through
     * SectionService. Ids that no longer resolve to a section are skipped. Both keys exist only
     * when save found non-empty collections.
     */
    private void restoreActivityTasksAndSectionsHiddenByValidationExpression(ActivityTasksAndSectionsHiddenByValidationExpression activityTasksAndSectionsHiddenByValidationExpression) {

        if (stateBundle.containsKey("activityTasksAndSectionsHiddenByValidationExpression_activityTasksHiddenByValidationExpression")) {
            ArrayList<Long> activityTasksHiddenByValidationExpression = (ArrayList<Long>) stateBundle.getSerializable("activityTasksAndSectionsHiddenByValidationExpression_activityTasksHiddenByValidationExpression");
            if (activityTasksHiddenByValidationExpression != null) {
                for (Long activityTaskId : activityTasksHiddenByValidationExpression) {
                    activityTasksAndSectionsHiddenByValidationExpression.addActivityTaskHiddenByValidationExpression(activityTaskId);
                }
            }
        }

        if (stateBundle.containsKey("activityTasksAndSectionsHiddenByValidationExpression_sectionsHiddenByValidationExpression")) {

            ArrayList<Long> sectionsHiddenByValidationExpression = (ArrayList<Long>) stateBundle.getSerializable("activityTasksAndSectionsHiddenByValidationExpression_sectionsHiddenByValidationExpression");
            SectionService sectionService = new SectionService(androidContext);

            if (sectionsHiddenByValidationExpression != null) {
                for (Long sectionId : sectionsHiddenByValidationExpression) {
                    Section section = sectionService.retrieveById(sectionId);
                    if (section != null) {
                        activityTasksAndSectionsHiddenByValidationExpression.addSectionHiddenByValidationExpression(section);
                    }
                }
            }

        }

    }

    /**
     * Matches each saved entry to the component by section field id and applies every matching
     * entry in list order. An exception from setAnswer is only printed, so that one component
     * keeps no answer while the remaining components are still restored. Audio recorders also
     * switch their recorder or player layout after the answer is set.
     */
    private void restoreComponentAnswer(ArrayList<ComponentAnswerData> currentComponentsAnswersData, TTComponent currentVisualComponent) {

        if (currentComponentsAnswersData != null) {

            for (ComponentAnswerData componentAnswerData : currentComponentsAnswersData) {

                if (currentVisualComponent.getSectionField().getId() == componentAnswerData.getFieldId()) {
                    try {
                        currentVisualComponent.setAnswer(componentAnswerData.getAnswer(), componentAnswerData.getExternalValue(), componentAnswerData.getListValue());
                        if (currentVisualComponent instanceof TTAudioRecorder) {
                            ((TTAudioRecorder) currentVisualComponent).showRecorderOrPlayerLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }

    }

    /**
     * The cast throws when the context is not an Activity. restore catches that, returns false and
     * leaves the restored flag unset.
     */
    private void restoreCurrentActivity() {

        ViewController.setCurrentActivity((Activity) androidContext);

    }

    /**
     * Components saved by saveCurrentComponentsData serve only as data sources. For each one, a
     * fresh visual component is built by ComponentsFactory from the matching current activity
     * field, wired to the fields pages manager and expressions controller, given the saved
     * properties, and then given its answer. Saved components whose field is no longer among the
     * current activity fields are dropped, so the list can be shorter than the array. When the
     * array is absent, current components are set to null.
     */
    private void restoreCurrentComponentsAndAnswersOnTaskExecutionManager(TaskExecutionManager taskExecutionManager, ExpressionsController expressionsController, FieldsPagesManager fieldsPagesManager) {

        Parcelable[] currentComponents = stateBundle.getParcelableArray("taskExecutionManager_currentComponentsData");
        ArrayList<ComponentAnswerData> currentComponentsAnswersData = (ArrayList<ComponentAnswerData>) stateBundle.getSerializable("taskExecutionManager_currentComponentsAnswersData");

        List<TTComponent> componentsToBeAddedOnTaskExecutionManager = null;
        if (currentComponents != null) {

            componentsToBeAddedOnTaskExecutionManager = new ArrayList<>(currentComponents.length);

            for (Object object : currentComponents) {

                // getParcelableArray returns Parcelable[], so each element is cast back to
                // TTComponent. saveCurrentComponentsData only ever stores TTComponent instances
                // under this key.
                TTComponent currentComponent = (TTComponent) object;
                //Buscando o campo de currentActivityFields pelo id do campo do componente restaurado
                Field currentField = getField(taskExecutionManager, currentComponent.getField().getId());
                if (currentField != null) {
                    TTComponent currentVisualComponent = ComponentsFactory.getInstance().makeComponent(currentField, androidContext, taskExecutionManager);

                    currentVisualComponent.setValueChangedByUserOrExpressionValue(fieldsPagesManager);
                    currentVisualComponent.setExpressionsController(expressionsController);
                    currentVisualComponent.copyPropertiesFromRestauredComponent(currentComponent);

                    restoreComponentAnswer(currentComponentsAnswersData, currentVisualComponent);

                    componentsToBeAddedOnTaskExecutionManager.add(currentVisualComponent);
                }

            }

        }

        // Receives null when nothing was saved. A later save then writes a null array again,
        // keeping the two directions symmetric.
        taskExecutionManager.setCurrentComponents(componentsToBeAddedOnTaskExecutionManager);

    }

    /**
     * Only a presence flag was saved. When it is true, FieldHistoricalService loads the current
     * activity fields' historical data straight into the manager. Failures are recorded to
     * Crashlytics and leave the historical data unset.
     */
    private void restoreCurrentFieldHistorical(TaskExecutionManager taskExecutionManager) {

        boolean thereAreCurrentFieldHistoricals = stateBundle.getBoolean("taskExecutionManager_thereAreCurrentFieldHistoricals");

        if (thereAreCurrentFieldHistoricals) {
            try {
                FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(androidContext);
                fieldHistoricalService.loadCurrentActivityFieldsHistorical(taskExecutionManager);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * The containsKey guard matters because save writes this key only when the tag set was
     * non-null. An empty set was saved as an empty list and comes back as an empty set. The
     * HashSet also drops any duplicate strings from the stored list.
     */
    private void restoreSelectedItemsTagsOnTaskExecutionManager(TaskExecutionManager taskExecutionManager) {

        if (stateBundle.containsKey("taskExecutionManager_selectedItemsTags")) {
            ArrayList<String> itemTagsSelected = (ArrayList<String>) stateBundle.getSerializable("taskExecutionManager_selectedItemsTags");
            Set<String> set = new HashSet<>(itemTagsSelected);
            taskExecutionManager.setSelectedItemsTags(set);
        }

    }

    /**
     * Calls the foreground-service, GPS tracking and background-sync managers in this order with
     * the restored context. It runs after the TaskExecutionManager has been refilled.
     */
    private void restoreServices() {

        new UMovForegroundService().manageEmptyForegroundService(androidContext, false);

        GpsTrackingProviderFactory.getInstance().manageGpsTrackingService(androidContext);

        new BackgroundSyncDataService().manageService();

    }

    /**
     * Same pattern as the selected tags. The key exists only when save found a non-null set.
     * Example: pages {2, 5} were saved as the list [2, 5] and come back as the set {2, 5}.
     */
    private void restoreSkippedPagesOnFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {

        if (stateBundle.containsKey("fieldsPagesManager_skippedPages")) {
            ArrayList<Integer> skippedPages = (ArrayList<Integer>) stateBundle.getSerializable("fieldsPagesManager_skippedPages");
            Set<Integer> skippedPagesSet = new HashSet<>(skippedPages);
            fieldsPagesManager.setSkippedPages(skippedPagesSet);
        }

    }

    /**
     * The task list is reloaded only when the restoring screen is an ActivityTasks. Other screens
     * skip this step.
     */
    private void restoreTasks() {

        if (androidContext instanceof ActivityTasks) {
            TaskService taskService = new TaskService(androidContext);
            taskService.loadTasks();
        }

    }

    /**
     * Only non-empty collections are written. An empty set leaves the key absent, so restore adds
     * nothing for it. Sections are reduced to their ids because the restore side looks each one up
     * again.
     */
    private void saveActivityTasksAndSectionsHiddenByValidationExpression(ActivityTasksAndSectionsHiddenByValidationExpression activityTasksAndSectionsHiddenByValidationExpression) {

        Set<Long> activityTasksHiddenByValidationExpression = activityTasksAndSectionsHiddenByValidationExpression.getActivityTasksHiddenByValidationExpression();
        if (activityTasksHiddenByValidationExpression.size() > 0) {
            stateBundle.putSerializable("activityTasksAndSectionsHiddenByValidationExpression_activityTasksHiddenByValidationExpression", new ArrayList<>(activityTasksHiddenByValidationExpression));
        }

        List<Section> sectionsHiddenByValidationExpression = activityTasksAndSectionsHiddenByValidationExpression.getSectionsHiddenByValidationExpression();
        if (sectionsHiddenByValidationExpression != null && sectionsHiddenByValidationExpression.size() > 0) {

            ArrayList<Long> sectionsIds = new ArrayList<>();
            for (Section section : sectionsHiddenByValidationExpression) {
                sectionsIds.add(section.getId());
            }

            stateBundle.putSerializable("activityTasksAndSectionsHiddenByValidationExpression_sectionsHiddenByValidationExpression", sectionsIds);

        }

    }

    /**
     * Only components with a non-empty answer are recorded, each keyed by its section field id so
     * restoreComponentAnswer can match it later. The list is always written, even when empty, so
     * restore reads an empty list rather than null.
     */
    private void saveCurrentComponentsAnswersData(TaskExecutionManager taskExecutionManager) {

        ArrayList<ComponentAnswerData> componentsAnswersData = new ArrayList<>();

        if (taskExecutionManager.getCurrentComponents() != null) {

            List<TTComponent> currentComponents = taskExecutionManager.getCurrentComponents();
            if (currentComponents != null) {

                for (TTComponent currentVisualComponent : currentComponents) {

                    if (!TextUtils.isEmpty(currentVisualComponent.getAnswer())) {

                        ComponentAnswerData componentAnswerData = new ComponentAnswerData();
                        componentAnswerData.setFieldId(currentVisualComponent.getSectionField().getId());
                        componentAnswerData.setAnswer(currentVisualComponent.getAnswer());
                        componentAnswerData.setExternalValue(currentVisualComponent.getAnswerExternalValue());

                        try {
                            //O método getAnswerListValue pode causar Exception dependendo da implementação
                            //dele para algum componente visual em alguma classe filha de TTComponent
                            componentAnswerData.setListValue((ArrayList<SimpleModel>) currentVisualComponent.getAnswerListValue());
                        } catch (Exception e) {
                            componentAnswerData.setListValue(new ArrayList<SimpleModel>());
                        }
                        componentsAnswersData.add(componentAnswerData);

                    }

                }

            }

        }

        stateBundle.putSerializable("taskExecutionManager_currentComponentsAnswersData", componentsAnswersData);

    }

    /**
     * Copies the list into a TTComponent[] because putParcelableArray takes an array. With no
     * components, a null array is written, which restore turns into null current components. A
     * failure is recorded to Crashlytics and may leave the key unwritten.
     */
    private void saveCurrentComponentsData(TaskExecutionManager taskExecutionManager) {

        try {

            TTComponent[] currentVisualComponents = null;
            if (taskExecutionManager.getCurrentComponents() != null) {

                List<TTComponent> currentComponents = taskExecutionManager.getCurrentComponents();
                if (currentComponents != null) {

                    currentVisualComponents = new TTComponent[currentComponents.size()];
                    for (int index = 0; index < currentComponents.size(); index++) {
                        currentVisualComponents[index] = currentComponents.get(index);
                    }

                }

            }

            stateBundle.putParcelableArray("taskExecutionManager_currentComponentsData", currentVisualComponents);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * The key is written only when the set is non-null. Set order is not preserved in the list,
     * which is harmless because restore turns the list back into a HashSet.
     */
    private void saveSelectedItemsTagsFromTaskExecutionManager(TaskExecutionManager taskExecutionManager) {

        Set<String> selectedItemsTags = taskExecutionManager.getSelectedItemsTags();
        if (selectedItemsTags != null) {
            ArrayList<String> arrayListSelectedItemsTags = new ArrayList<>();
            arrayListSelectedItemsTags.addAll(selectedItemsTags);
            stateBundle.putSerializable("taskExecutionManager_selectedItemsTags", arrayListSelectedItemsTags);
        }

    }

    /**
     * Converts the set to an ArrayList so it can be stored as a Serializable. A null set writes
     * nothing, and any exception is only printed.
     */
    private void saveSkippedPagesFromFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {

        try {
            Set<Integer> skippedPages = fieldsPagesManager.getSkippedPages();
            if (skippedPages != null) {
                ArrayList<Integer> skippedPagesArrayList = new ArrayList<>();
                for (Integer skippedPagesElement : skippedPages) {
                    skippedPagesArrayList.add(skippedPagesElement);
                }
                stateBundle.putSerializable("fieldsPagesManager_skippedPages", skippedPagesArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the manager was already restored or when every step succeeds. It returns
     * false on any exception, and the restored flag is then left unset so a later call tries
     * again. The fields pages manager, expressions controller and hidden-items object are filled
     * before restoreTaskExecutionManager, which hands them to the rebuilt components. Services and
     * tasks are restarted only after the manager state is back.
     */
    public boolean restore(TaskExecutionManager taskExecutionManager, FieldsPagesManager fieldsPagesManager, ExpressionsController expressionsController, ActivityTasksAndSectionsHiddenByValidationExpression activityTasksAndSectionsHiddenByValidationExpression) {

        if (!taskExecutionManager.isAppRestored()) {

            try {
                ExecutionStateService executionStateService = new ExecutionStateService(androidContext);
                executionStateService.loadExecutionState();

                MobileParametersService mobileParametersService = new MobileParametersService(androidContext);
                mobileParametersService.loadMobileParameters();

                restoreCurrentActivity();
                restoreExpressionsController(expressionsController, taskExecutionManager);
                restoreFieldsPagesManager(fieldsPagesManager);
                restoreActivityTasksAndSectionsHiddenByValidationExpression(activityTasksAndSectionsHiddenByValidationExpression);
                restoreTaskExecutionManager(taskExecutionManager, expressionsController, fieldsPagesManager);
                restoreServices();
                restoreTasks();

                taskExecutionManager.setAppRestored(true);

                return true;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                return false;
            }

        } else {
            return true;
        }

    }

    /**
     * Copies the saved extras into the given intent. When saveActivityIntent stored nothing, or
     * stored null extras, the intent is left unchanged.
     */
    public void restoreActivityIntent(Intent intent) {

        Bundle extrasOfActivityIntent = stateBundle.getBundle("intent_extras");
        if (extrasOfActivityIntent != null) {
            intent.putExtras(extrasOfActivityIntent);
        }

    }

    /**
     * Hands the saved editable field ids and the manager to the controller. Nothing happens when
     * the array is absent. restore calls this before restoreTaskExecutionManager.
     */
    public void restoreExpressionsController(ExpressionsController expressionsController, TaskExecutionManager taskExecutionManager) {

        long[] currentFieldsIds = stateBundle.getLongArray("expressionsController_currentFieldsId");
        if (currentFieldsIds != null) {
            expressionsController.setCurrentEditableFieldsIds(currentFieldsIds, taskExecutionManager);
        }

    }

    /**
     * Mirrors saveFieldsPagesManager. A missing key yields null for valueChanged, 0 for
     * lastVisiblePage and false for both flags, and those values are applied as they are.
     */
    public void restoreFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {

        fieldsPagesManager.setValueChanged((ValueChangedType) stateBundle.getSerializable("fieldsPagesManager_valueChanged"));
        fieldsPagesManager.setLastVisiblePage(stateBundle.getInt("fieldsPagesManager_lastVisiblePage"));
        fieldsPagesManager.setManualPageFeedOccurredOrMediaDeleted(stateBundle.getBoolean("fieldsPagesManager_manualPageFeedOccurred"));
        fieldsPagesManager.setItemWasAlreadyIncompleteBeforeCurrentExecution(stateBundle.getBoolean("fieldsPagesManager_itemWasAlreadyIncompleteBeforeCurrentExecution"));
        restoreSkippedPagesOnFieldsPagesManager(fieldsPagesManager);

    }

    /**
     * After the storable load, each value is taken from the Bundle only when the manager still
     * holds its default (null, 0, false or empty string). Example: if getCurrentPage() already
     * returns 3, a saved 5 is ignored; if it returns 0, the page becomes 5. Boolean fields can
     * therefore only be switched from false to true here, never back.
     */
    public void restoreTaskExecutionManager(TaskExecutionManager taskExecutionManager, ExpressionsController expressionsController, FieldsPagesManager fieldsPagesManager) {

        taskExecutionManager.getTaskExecutionManagerStorableService().loadTaskExecutionManagerStorable();

        if (taskExecutionManager.getCurrentAgent() == null) {
            taskExecutionManager.setCurrentAgent(loadCurrentAgent());
        }
        // Order matters: the task must exist before the attribute steps and the group queries
        // below read it.
        loadTaskAttributesOrCreateFakeTaskFromSideMenuExecution(taskExecutionManager);
        loadCurrentActivityTaskAttributes(taskExecutionManager);
        loadCurrentSectionAttributes(taskExecutionManager);
        loadCurrentItemGroupAttributes(taskExecutionManager);
        loadCurrentItemAttributes(taskExecutionManager);
        loadCurrentActivityHistoricalAttributes(taskExecutionManager);

        //Os dados abaixo só são buscados novamente caso ainda estejam nulos no objeto taskExecutionManager
        if (taskExecutionManager.getCurrentItemForExpression() == null) {
            taskExecutionManager.setCurrentItemForExpression(loadCurrentItemForExpression(taskExecutionManager));
        }

        // Fields are restored well before the components at the end of this method, because
        // rebuilding each component looks up its field in this list.
        if (taskExecutionManager.getCurrentActivityFields() == null) {
            taskExecutionManager.setCurrentActivityFields(loadCurrentActivityFields(taskExecutionManager));
        }
        if (taskExecutionManager.getCurrentSections() == null) {
            taskExecutionManager.setCurrentSections(loadCurrentSections(taskExecutionManager));
        }
        if (taskExecutionManager.getAllGroups() == null) {
            taskExecutionManager.setAllGroups(loadAllGroups(taskExecutionManager));
        }
        // Item groups come before the master-group filtering step just below, which reads this
        // list.
        if (taskExecutionManager.getCurrentItemGroups() == null) {
            taskExecutionManager.setCurrentItemGroups(loadCurrentItemGroups(taskExecutionManager));
        }
        if (taskExecutionManager.getCurrentItemGroupsFromCurrentMasterGroup() == null) {
            taskExecutionManager.setCurrentItemGroupsByCurrentMasterGroup(loadCurrentItemGroupsByCurrentMasterGroup(taskExecutionManager));
        }
        // The item search text is restored before the search result, because
        // loadCurrentItemsSearchResult reruns the search with it.
        if (TextUtils.isEmpty(taskExecutionManager.getValueToFindOnItemsSearch())) {
            taskExecutionManager.setValueToFindOnItemsSearch(stateBundle.getString("taskExecutionManager_valueToFindOnItemsSearch"));
        }
        if (taskExecutionManager.getCurrentItemsSearchResult() == null) {
            taskExecutionManager.setCurrentItemsSearchResult(loadCurrentItemsSearchResult(taskExecutionManager));
        }

        if (taskExecutionManager.getCurrentPage() == 0) {
            taskExecutionManager.setCurrentPage(stateBundle.getInt("taskExecutionManager_currentPage"));
        }
        if (!taskExecutionManager.isUsingSectionList()) {
            taskExecutionManager.setUsingSectionList(stateBundle.getBoolean("taskExecutionManager_usingSectionList"));
        }
        if (!taskExecutionManager.isUsingGroupList()) {
            taskExecutionManager.setUsingGroupList(stateBundle.getBoolean("taskExecutionManager_usingGroupList"));
        }
        if (!taskExecutionManager.isUsingItemList()) {
            taskExecutionManager.setUsingItemList(stateBundle.getBoolean("taskExecutionManager_usingItemList"));
        }
        if (!taskExecutionManager.isUsingMasterGroupList()) {
            taskExecutionManager.setUsingMasterGroupList(stateBundle.getBoolean("taskExecutionManager_usingMasterGroupList"));
        }
        if (taskExecutionManager.getIndexOfLastSelectedItem() == 0) {
            taskExecutionManager.setIndexOfLastSelectedItem(stateBundle.getInt("taskExecutionManager_indexOfLastSelectedItem"));
        }
        if (taskExecutionManager.getIndexOfLastSelectedItemGroup() == 0) {
            taskExecutionManager.setIndexOfLastSelectedItemGroup(stateBundle.getInt("taskExecutionManager_indexOfLastSelectedItemGroup"));
        }
        if (taskExecutionManager.getIndexOfLastSelectedMasterGroup() == 0) {
            taskExecutionManager.setIndexOfLastSelectedMasterGroup(stateBundle.getInt("taskExecutionManager_indexOfLastSelectedMasterGroup"));
        }
        // Tasks search text, GPS check flag and tasks display mode are static on
        // TaskExecutionManager, so restoring them affects every instance.
        if (TextUtils.isEmpty(TaskExecutionManager.getValueToFindOnTasksSearch())) {
            TaskExecutionManager.setValueToFindOnTasksSearch(stateBundle.getString("taskExecutionManager_valueToFindOnTasksSearch"));
        }
        if (taskExecutionManager.getWhereTheSearchComes() == 0) {
            taskExecutionManager.setWhereTheSearchComes(stateBundle.getInt("taskExecutionManager_whereTheSearchComes"));
        }
        if (!TaskExecutionManager.isCheckGPSOnMenuAlreadyDone()) {
            TaskExecutionManager.setCheckGPSOnMenuAlreadyDone(stateBundle.getBoolean("taskExecutionManager_checkGPSOnMenuAlreadyDone"));
        }
        if (taskExecutionManager.getCurrentItemIndex() == 0) {
            taskExecutionManager.setCurrentItemIndex(stateBundle.getInt("taskExecutionManager_currentItemIndex"));
        }
        if (TextUtils.isEmpty(taskExecutionManager.getCurrentPhotoTip())) {
            taskExecutionManager.setCurrentPhotoTip(stateBundle.getString("taskExecutionManager_currentPhotoTip"));
        }
        if (taskExecutionManager.getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType() == null) {
            taskExecutionManager.setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType((Section) stateBundle.getSerializable("taskExecutionManager_sectionBeforeSelectItemOfAnotherSectionBySectionFieldType"));
        }
        if (taskExecutionManager.getModeShowItems() == 0) {
            taskExecutionManager.setModeShowItems(stateBundle.getInt("taskExecutionManager_modeShowItems"));
        }
        if (TaskExecutionManager.getModeShowTasks() == 0) {
            TaskExecutionManager.setModeShowTasks(stateBundle.getInt("taskExecutionManager_modeShowTasks"));
        }
        // May throw out of this method, since loadItemsTags has no try/catch.
        if (taskExecutionManager.getItemsTags() == null) {
            taskExecutionManager.setItemsTags(loadItemsTags(taskExecutionManager));
        }
        if (taskExecutionManager.getItemExecutionMode() == 0) {
            taskExecutionManager.setItemExecutionMode(stateBundle.getInt("taskExecutionManager_itemExecutionMode"));
        }
        // Saved tags are applied both when the manager has no set and when its set is empty.
        if (taskExecutionManager.getSelectedItemsTags() == null || taskExecutionManager.getSelectedItemsTags().isEmpty()) {
            restoreSelectedItemsTagsOnTaskExecutionManager(taskExecutionManager);
        }
        // The expressions controller and fields pages manager passed here are attached to every
        // rebuilt component.
        if (taskExecutionManager.getCurrentComponents() == null) {
            restoreCurrentComponentsAndAnswersOnTaskExecutionManager(taskExecutionManager, expressionsController, fieldsPagesManager);
        }
        if (taskExecutionManager.getCurrentFieldHistoricals() == null) {
            restoreCurrentFieldHistorical(taskExecutionManager);
        }
        if (!taskExecutionManager.isActivityTaskWithMockLocation()) {
            taskExecutionManager.setActivityTaskWithMockLocation(stateBundle.getBoolean("taskExecutionManager_activityTaskWithMockLocation"));
        }
        if (taskExecutionManager.getDateTimeLastSectionFieldsPageScreenExhibition() == 0) {
            taskExecutionManager.setDateTimeLastSectionFieldsPageScreenExhibition(stateBundle.getLong("taskExecutionManager_dateTimeLastSectionFieldsPageScreenExhibition"));
        }
        if (taskExecutionManager.getCurrentFieldsCount() == 0) {
            taskExecutionManager.setCurrentFieldsCount(stateBundle.getInt("taskExecutionManager_currentFieldsCount"));
        }

        // Closes the bracket opened by loadTaskExecutionManagerStorable at the start of this
        // method.
        clearTaskExecutionManagerStorableInstanceToUseOnSaveOrRestoreUmovContext(taskExecutionManager);

    }

    /**
     * A single catch covers all four steps, so a failure in an early step skips the later ones.
     * Anything already written to the Bundle stays there.
     */
    public void save(TaskExecutionManager taskExecutionManager, FieldsPagesManager fieldsPagesManager, ExpressionsController expressionsController, ActivityTasksAndSectionsHiddenByValidationExpression activityTasksAndSectionsHiddenByValidationExpression) {

        try {
            saveExpressionsController(expressionsController);
            saveFieldsPagesManager(fieldsPagesManager);
            saveActivityTasksAndSectionsHiddenByValidationExpression(activityTasksAndSectionsHiddenByValidationExpression);
            saveTaskExecutionManager(taskExecutionManager);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * getExtras may return null, and then null is stored. restoreActivityIntent skips null extras.
     */
    public void saveActivityIntent(Intent intent) {

        stateBundle.putBundle("intent_extras", intent.getExtras());

    }

    /**
     * Stores the controller's current field ids as a long array, read back by
     * restoreExpressionsController.
     */
    public void saveExpressionsController(ExpressionsController expressionsController) {

        stateBundle.putLongArray("expressionsController_currentFieldsId", expressionsController.getCurrentFieldsIds());

    }

    /**
     * Mirrors restoreFieldsPagesManager key for key. The key
     * fieldsPagesManager_manualPageFeedOccurred holds the combined
     * manualPageFeedOccurredOrMediaDeleted value.
     */
    public void saveFieldsPagesManager(FieldsPagesManager fieldsPagesManager) {

        stateBundle.putSerializable("fieldsPagesManager_valueChanged", fieldsPagesManager.getValueChanged());
        stateBundle.putInt("fieldsPagesManager_lastVisiblePage", fieldsPagesManager.getLastVisiblePage());
        stateBundle.putBoolean("fieldsPagesManager_manualPageFeedOccurred", fieldsPagesManager.isManualPageFeedOccurredOrMediaDeleted());
        stateBundle.putBoolean("fieldsPagesManager_itemWasAlreadyIncompleteBeforeCurrentExecution", fieldsPagesManager.isItemWasAlreadyIncompleteBeforeCurrentExecution());
        saveSkippedPagesFromFieldsPagesManager(fieldsPagesManager);

    }

    /**
     * Nested objects that are null are encoded as false, 0 or null. Restore therefore cannot tell
     * "no object" apart from "object with default values" and applies the defaults to whatever
     * object is present then.
     */
    public void saveTaskExecutionManager(TaskExecutionManager taskExecutionManager) {

        //Para alguns objetos são salvos apenas os ids ou uma propriedade, e na restauração eles são
        //consultados novamente a partir desses valores

        taskExecutionManager.getTaskExecutionManagerStorableService().loadTaskExecutionManagerStorable();

        stateBundle.putBoolean("taskExecutionManager_currentTask_allActivitiesConfiguredToKeepOnMobile", taskExecutionManager.getCurrentTask() != null && taskExecutionManager.getCurrentTask().isAllActivitiesConfiguredToKeepOnMobile());
        stateBundle.putBoolean("taskExecutionManager_currentActivityTask_finalizedFromActivityFinisherSection", taskExecutionManager.getCurrentActivityTask() != null && taskExecutionManager.getCurrentActivityTask().isFinalizedFromActivityFinisherSection());
        stateBundle.putString("taskExecutionManager_currentActivityTask_staticImageDefault", taskExecutionManager.getCurrentActivityTask() == null ? null : taskExecutionManager.getCurrentActivityTask().getStaticImageDefault());
        stateBundle.putBoolean("taskExecutionManager_currentActivityHistorical_selectedToBeDeleted", taskExecutionManager.getCurrentActivityHistorical() != null && taskExecutionManager.getCurrentActivityHistorical().isSelectedToBeDeleted());
        stateBundle.putBoolean("taskExecutionManager_currentSection_activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted", taskExecutionManager.getCurrentSection() != null && taskExecutionManager.getCurrentSection().isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted());
        stateBundle.putBoolean("taskExecutionManager_currentSection_showSomeFieldsPage", taskExecutionManager.getCurrentSection() != null && taskExecutionManager.getCurrentSection().isShowSomeFieldsPage());
        stateBundle.putInt("taskExecutionManager_currentItemGroup_countItems", taskExecutionManager.getCurrentItemGroup() == null ? 0 : taskExecutionManager.getCurrentItemGroup().getCountItems());
        stateBundle.putBoolean("taskExecutionManager_currentItem_delete", taskExecutionManager.getCurrentItem() != null && taskExecutionManager.getCurrentItem().isDelete());
        stateBundle.putBoolean("taskExecutionManager_currentItem_onlyHeader", taskExecutionManager.getCurrentItem() != null && taskExecutionManager.getCurrentItem().isOnlyHeader());
        stateBundle.putString("taskExecutionManager_currentItem_masterGroupDescription", taskExecutionManager.getCurrentItem() == null ? null : taskExecutionManager.getCurrentItem().getMasterGroupDescription());
        stateBundle.putString("taskExecutionManager_currentItem_itemGroupDescription", taskExecutionManager.getCurrentItem() == null ? null : taskExecutionManager.getCurrentItem().getItemGroupDescription());
        stateBundle.putString("taskExecutionManager_currentItem_additionalInfo", taskExecutionManager.getCurrentItem() != null ? taskExecutionManager.getCurrentItem().getAdditionalInfo() : null);
        stateBundle.putLong("taskExecutionManager_currentItem_dateTimeOnInsertOrUpdateItem", taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getDateTimeOnInsertOrUpdateItem());
        stateBundle.putLong("taskExecutionManager_currentItem_groupingDuplicateItemId", taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getGroupingDuplicateItemId());
        // Stores 0 when there is no item, and loadCurrentItemForExpression treats any id not
        // greater than 0 as "none".
        stateBundle.putLong("taskExecutionManager_currentItemForExpression", taskExecutionManager.getCurrentItemForExpression() != null ? taskExecutionManager.getCurrentItemForExpression().getId() : 0);
        // These presence flags record only whether each list existed. The lists themselves are
        // queried again on restore.
        stateBundle.putBoolean("taskExecutionManager_currentActivityFields", taskExecutionManager.getCurrentActivityFields() != null);
        stateBundle.putBoolean("taskExecutionManager_currentSections", taskExecutionManager.getCurrentSections() != null);
        stateBundle.putBoolean("taskExecutionManager_allGroups", taskExecutionManager.getAllGroups() != null);
        stateBundle.putBoolean("taskExecutionManager_currentItemGroups", taskExecutionManager.getCurrentItemGroups() != null);
        stateBundle.putBoolean("taskExecutionManager_currentItemGroupsFromCurrentMasterGroup", taskExecutionManager.getCurrentItemGroupsFromCurrentMasterGroup() != null);
        stateBundle.putString("taskExecutionManager_valueToFindOnItemsSearch", taskExecutionManager.getValueToFindOnItemsSearch());
        stateBundle.putBoolean("taskExecutionManager_currentItemsSearchResult", taskExecutionManager.getCurrentItemsSearchResult() != null);
        stateBundle.putInt("taskExecutionManager_currentPage", taskExecutionManager.getCurrentPage());
        stateBundle.putBoolean("taskExecutionManager_usingSectionList", taskExecutionManager.isUsingSectionList());
        stateBundle.putBoolean("taskExecutionManager_usingGroupList", taskExecutionManager.isUsingGroupList());
        stateBundle.putBoolean("taskExecutionManager_usingItemList", taskExecutionManager.isUsingItemList());
        stateBundle.putBoolean("taskExecutionManager_usingMasterGroupList", taskExecutionManager.isUsingMasterGroupList());
        stateBundle.putInt("taskExecutionManager_indexOfLastSelectedItem", taskExecutionManager.getIndexOfLastSelectedItem());
        stateBundle.putInt("taskExecutionManager_indexOfLastSelectedItemGroup", taskExecutionManager.getIndexOfLastSelectedItemGroup());
        stateBundle.putInt("taskExecutionManager_indexOfLastSelectedMasterGroup", taskExecutionManager.getIndexOfLastSelectedMasterGroup());
        stateBundle.putString("taskExecutionManager_valueToFindOnTasksSearch", TaskExecutionManager.getValueToFindOnTasksSearch());
        stateBundle.putInt("taskExecutionManager_whereTheSearchComes", taskExecutionManager.getWhereTheSearchComes());
        stateBundle.putBoolean("taskExecutionManager_checkGPSOnMenuAlreadyDone", TaskExecutionManager.isCheckGPSOnMenuAlreadyDone());
        stateBundle.putInt("taskExecutionManager_currentItemIndex", taskExecutionManager.getCurrentItemIndex());
        stateBundle.putString("taskExecutionManager_currentPhotoTip", taskExecutionManager.getCurrentPhotoTip());
        stateBundle.putInt("taskExecutionManager_modeShowItems", taskExecutionManager.getModeShowItems());
        stateBundle.putInt("taskExecutionManager_modeShowTasks", TaskExecutionManager.getModeShowTasks());
        stateBundle.putBoolean("taskExecutionManager_itemsTags", taskExecutionManager.getItemsTags() != null);
        stateBundle.putBoolean("taskExecutionManager_thereAreCurrentFieldHistoricals", taskExecutionManager.getCurrentFieldHistoricals() != null);
        stateBundle.putInt("taskExecutionManager_itemExecutionMode", taskExecutionManager.getItemExecutionMode());
        // Lets restore recreate a fake task when there was no current task during a side-menu
        // execution.
        stateBundle.putBoolean("taskExecutionManager_executionFromSideMenuActivityTask", taskExecutionManager.isExecutionFromSideMenuActivityTask());
        stateBundle.putBoolean("taskExecutionManager_activityTaskWithMockLocation", taskExecutionManager.isActivityTaskWithMockLocation());
        stateBundle.putLong("taskExecutionManager_dateTimeLastSectionFieldsPageScreenExhibition", taskExecutionManager.getDateTimeLastSectionFieldsPageScreenExhibition());
        stateBundle.putInt("taskExecutionManager_currentFieldsCount", taskExecutionManager.getCurrentFieldsCount());
        // Both calls read the same current components list. One stores the components themselves
        // and the other their non-empty answers, and restore rebuilds components first and then
        // applies the answers.
        saveCurrentComponentsData(taskExecutionManager);
        saveCurrentComponentsAnswersData(taskExecutionManager);
        saveSelectedItemsTagsFromTaskExecutionManager(taskExecutionManager);

        clearTaskExecutionManagerStorableInstanceToUseOnSaveOrRestoreUmovContext(taskExecutionManager);

    }

}
