/*
 * Checks the DAO layer against an Android database run under Robolectric. Rows are written through
 * the DAOs' create methods, or with raw SQL where no DAO is used, and then read back through query
 * methods. Results are compared as lists of ids, so each assertion checks the order of rows as
 * well as which rows come back. Each helper asserts that its insert succeeded, so a failed write
 * stops the test at setup instead of surfacing later as a confusing mismatch.
 */
package com.cyvavik.umovandroid.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.DeletedTask;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationFieldValue;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The DAO base and the DAOs' own SQL, on rows written through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDaoTest {
    /**
     * Application context from Robolectric, shared by every DAO built in a test.
     */
    private Context context;
    /**
     * A new TaskDAO is built before every test by setUp.
     */
    private TaskDAO taskDAO;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        taskDAO = new TaskDAO(context);
    }

    /**
     * JUnit runs this even after a failing test, so the filter switched on by the routing test
     * cannot reach later tests.
     */
    @After
    public void tearDown() {
        // the routing filter is kept in a static, as in the app
        WebRouterManager.clear();
    }


    /**
     * Every task gets the description "Tarefa <id>". The ordination string sets the list order in
     * the first test, and priority and grouping feed the priority and grouping queries. A null
     * grouping is allowed.
     */
    private void task(long id, String ordination, int priority, String grouping) {
        Task task = new Task();
        task.setId(id);
        task.setDescription("Tarefa " + id);
        task.setOrdination(ordination);
        task.setPriority(priority);
        task.setGrouping(grouping);
        assertTrue(taskDAO.create(task).isOk());
    }

    /**
     * Every activity task made here gets the same two ancestor validation modes. Tests therefore
     * differ only in activity type, exhibition order, mandatory flag and activation.
     */
    private void activityTask(long id, long activityTypeId, int exhibitionOrder, boolean mandatory, boolean activated) {
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(id);
        activityTask.setDescription("Atividade " + id);
        activityTask.setActivityTypeId(activityTypeId);
        activityTask.setExhibitionOrder(exhibitionOrder);
        activityTask.setMandatory(mandatory);
        activityTask.setActivated(activated);
        activityTask.setAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        activityTask.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        assertTrue(new ActivityTaskDAO(context).create(activityTask).isOk());
    }

    /**
     * The link carries its own executed flag and its own mandatory flag, separate from the
     * activity task's. The task id does not have to exist: several tests link task ids that are
     * never created.
     */
    private void link(long id, long taskId, long activityTaskId, boolean executed, boolean mandatoryOnRelationship) {
        TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
        relationship.setId(id);
        relationship.setTaskId(taskId);
        relationship.setActivityTaskId(activityTaskId);
        relationship.setExecuted(executed);
        relationship.setMandatoryActivityTaskOnTaskRelationship(mandatoryOnRelationship);
        assertTrue(new TaskActivityTaskRelationshipDAO(context).create(relationship).isOk());
    }

    /**
     * Maps tasks, activity tasks and relationships to their ids, keeping list order. Any other
     * type reaches the last cast and throws ClassCastException. An empty list gives an empty list.
     */
    private static List<Long> ids(List<? extends Object> models) {
        List<Long> ids = new ArrayList<>();
        for (Object model : models) {
            ids.add(model instanceof Task ? ((Task) model).getId()
                    : model instanceof ActivityTask ? ((ActivityTask) model).getId()
                    : ((TaskActivityTaskRelationship) model).getId());
        }
        return ids;
    }

    @Test
    public void orderingIgnoresCaseAndPagingTakesOffsetAndLimit() {
        task(1, "b", 0, null);
        task(2, "A", 0, null);
        task(3, "c", 0, null);

        // Ordinations "A", "b", "c" belong to tasks 2, 1, 3, which gives the expected order.
        assertEquals(Arrays.asList(2L, 1L, 3L), ids(taskDAO.retrieveAll().getQueryResult()));
        // The full order is 2, 1, 3; with an offset of 1 and a limit of 1, only task 1 is left.
        assertEquals(Arrays.asList(1L), ids(taskDAO.retrieve(new Criteria("id", ">", 0), 1, 1).getQueryResult()));
    }

    @Test
    public void criteriaJoinConditionsAndQuoteTheirValues() {
        // The grouping "g'1" holds a single quote, so the query only parses if criteria values are
        // quoted and escaped.
        task(1, "1", 5, "g'1");
        task(2, "2", 5, "g2");
        task(3, "3", 7, "g'1");

        assertEquals(Arrays.asList(1L, 3L), ids(taskDAO.retrieveByIds(Arrays.asList(1L, 3L)).getQueryResult()));
        // Reads as id = 2 OR (priority = 5 AND grouping = 'g''1'). Task 2 matches the left side
        // and task 1 the right side. Task 3 has priority 7, so it matches neither.
        Criteria criteria = new Criteria("id", 2).or(new Criteria("priority", 5).and("grouping", "g'1"));
        assertEquals(Arrays.asList(1L, 2L), ids(taskDAO.retrieve(criteria).getQueryResult()));
    }

    @Test
    public void nextTemporaryIdIsBelowTheSmallestId() {
        task(5, "1", 0, null);
        // With only id 5 stored, the expected value is -6.
        assertEquals(-6, taskDAO.getNextMinorNegativeValue("id"));
        task(-6, "2", 0, null);
        // Once -6 is stored it is the smallest id, and the expected value is one below it, -7.
        assertEquals(-7, taskDAO.getNextMinorNegativeValue("id"));
    }

    @Test
    public void taskQueriesFollowActivityTypeAndGrouping() {
        // Tasks 1 and 2 are linked to activity 10 of type 100. Task 3 shares grouping G but has no
        // link.
        activityTask(10, 100, 1, false, true);
        task(1, "1", 1, "G");
        task(2, "2", 5, "G");
        task(3, "3", 0, "G");
        link(1, 1, 10, false, false);
        link(2, 2, 10, false, false);

        // For task 2 with priority 5, task 1 with priority 1 counts as more urgent, so a lower
        // number means higher priority. For task 1, task 3's priority 0 does not count because
        // task 3 has no activity of type 100.
        assertTrue(taskDAO.thereAreTasksMostPriorityThanSelectedTaskByActivityType(2, 5, 100));
        assertFalse(taskDAO.thereAreTasksMostPriorityThanSelectedTaskByActivityType(1, 1, 100));
        // Neither task 1, the one asked about, nor the unlinked task 3 appears in the expected
        // list.
        assertEquals(Arrays.asList(2L), ids(taskDAO.retrieveTasksWithSameGrouping(1, "G", 10).getQueryResult()));
    }

    /** The task list's query joins the location's coordinates and the task type's chat; the task keeps its grouping field. */
    @Test
    public void tasksOfAnActivityTypeReadWhatTheirJoinsGive() {
        activityTask(10, 100, 1, false, true);
        Location location = new Location();
        location.setCentralId(30);
        location.setGeoCoordinate("-30.03,-51.22");
        // The location is stored under central id 30, the value the task's locationId refers to.
        assertTrue(new LocationDAO(context).create(location).isOk());
        TaskType taskType = new TaskType();
        taskType.setCentralId(5);
        taskType.setEnableChat(true);
        // The task type is stored under central id 5, matching the task's taskTypeId.
        assertTrue(new TaskTypeDAO(context).create(taskType).isOk());
        Task task = new Task();
        task.setId(1);
        task.setLocationId(30);
        task.setTaskTypeId(5);
        task.setGroupingField("Zona Sul");
        assertTrue(taskDAO.create(task).isOk());
        link(1, 1, 10, false, false);

        // The listed task must carry the location's coordinates and the task type's chat flag,
        // which only reach it through the joins.
        Task listed = taskDAO.retrieveTasksFilteredByActivityType(100, 0, 10, "ASC").getFirstElementFromQueryResult();
        assertEquals("-30.03,-51.22", listed.getGeoCoordinateFromLocation());
        assertEquals("Zona Sul", listed.getGroupingField());
        assertTrue(listed.isEnableChat());
    }

    /** The search of an activity type's tasks while a routing filter is on, without and with a WhatsApp activity. */
    @Test
    public void searchingATypesTasksKeepsOnlyTheRoutedOnes() {
        activityTask(10, 100, 1, false, true);
        for (long id : new long[]{1, 2}) {
            Task task = new Task();
            task.setId(id);
            task.setDescription("Tarefa " + id);
            // Both tasks hold the same observation text, so only routing can separate them in the
            // search.
            task.setSearchableObservationColumn("portão azul");
            assertTrue(taskDAO.create(task).isOk());
            link(id, id, 10, false, false);
        }
        // task 1 is in the route, task 2 is left out of it
        DataBaseManager.getInstance(context).getSqLiteDatabase().execSQL("UPDATE TASK SET taskRoutingByRadius = 1 WHERE id = 1");
        // Task ids are passed as a string; here only task 2 is marked.
        taskDAO.markTasksAsNotRoutingByRadiusOrCurrentDate("2");
        // Static filter that makes the search apply routing; tearDown clears it.
        WebRouterManager.getInstance().setFilterTasksByCurrentDate(true);
        ActivityType type = new ActivityType();
        type.setId(100);
        SearchTaskAndLocationField observation = new SearchTaskAndLocationField();
        // The field id names the column to search as table.column.
        observation.setFieldId("task.searchableObservationColumn");
        List<SearchTaskAndLocationField> fields = Arrays.asList(observation);

        // The lowercase text "azul" is expected to match the search term "Azul". Task 2 matches
        // the text but is dropped by routing.
        DataResult<Task> found = taskDAO.searchTasks("Azul", fields, type, 10, 4, "ASC");
        assertTrue(found.isOk());
        assertEquals(Arrays.asList(1L), ids(found.getQueryResult()));

        // A SEND_WHATSAPP template activity of the same type, linked to task 1 below.
        ActivityTask whatsApp = new ActivityTask();
        whatsApp.setId(11);
        whatsApp.setActivityTypeId(100);
        whatsApp.setActivated(true);
        whatsApp.setActivityTaskTemplate(true);
        whatsApp.setActivityTaskTemplateType(ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType());
        whatsApp.setAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        whatsApp.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        assertTrue(new ActivityTaskDAO(context).create(whatsApp).isOk());
        link(3, 1, 11, false, false);

        found = taskDAO.searchTasks("Azul", fields, type, 10, 4, "ASC");
        assertTrue(found.isOk());
        // After the extra link, task 1 must still appear exactly once.
        assertEquals(Arrays.asList(1L), ids(found.getQueryResult()));
    }

    /** Each execution of a duplicated item keeps its own answer. */
    @Test
    public void answersOfADuplicatedItemKeepOneRowPerExecution() {
        FieldHistoricalDAO fieldHistoricalDAO = new FieldHistoricalDAO(context);
        // The two answers share historical 1, field 10 and item 5, and differ only in
        // groupingDuplicateItem 1 and 2.
        for (Object[] row : new Object[][]{{1L, "A"}, {2L, "B"}}) {
            FieldHistorical answer = new FieldHistorical();
            answer.setActivityHistoricalId(1);
            answer.setFieldId(10);
            answer.setItemId(5);
            answer.setGroupingDuplicateItem((Long) row[0]);
            answer.setValue((String) row[1]);
            // createOrUpdate must insert the second answer rather than overwrite the first.
            assertTrue(fieldHistoricalDAO.createOrUpdate(answer).isOk());
        }

        assertEquals(2, fieldHistoricalDAO.retrieveByActivityHistorical(1).getQueryResult().size());
        // The lookup that includes groupingDuplicateItem 1 must return the first answer, "A".
        assertEquals("A", fieldHistoricalDAO.retrieveByActivityHistoricalFieldItemAndGroupingDuplicatedItem(1, 10, 5, 1)
                .getFirstElementFromQueryResult().getValue());
    }

    @Test
    public void activitiesOfATaskTakeMandatoryFromTheirLink() {
        // Exhibition orders are 2, 1 and 0. Activity 12 is not activated.
        activityTask(10, 100, 2, false, true);
        activityTask(11, 100, 1, false, true);
        activityTask(12, 100, 0, false, false);
        link(1, 1, 10, false, true);
        link(2, 1, 11, false, false);
        link(3, 1, 12, false, false);

        List<ActivityTask> activities = new ActivityTaskDAO(context).retrieveActivitiesFromTask(1).getQueryResult();
        // The expected order 11, 10 follows ascending exhibition order, and the deactivated
        // activity 12 is absent.
        assertEquals(Arrays.asList(11L, 10L), ids(activities));
        assertFalse(activities.get(0).isMandatory());
        // Activity 10 was created non-mandatory but its link is mandatory, and the link's flag
        // wins.
        assertTrue(activities.get(1).isMandatory());
    }

    @Test
    public void executedActivitiesOfOtherTasksAreFilteredByActivityType() {
        // All three links are executed. Only activity 10 belongs to type 100.
        activityTask(10, 100, 1, false, true);
        activityTask(20, 200, 1, false, true);
        link(1, 1, 10, true, false);
        link(2, 2, 10, true, false);
        link(3, 2, 20, true, false);

        List<TaskActivityTaskRelationship> executed = new TaskActivityTaskRelationshipDAO(context)
                .retrieveSomeExecutedActivityOnAnotherTaskByActivityType(1, 100).getQueryResult();
        // Link 1 belongs to task 1 itself, and link 3 is of type 200. That leaves link 2.
        assertEquals(Arrays.asList(2L), ids(executed));
    }

    @Test
    public void tagsOfASectionComeFromItsLinkedItems() {
        // Items and section rows are inserted with raw SQL. Items 1 and 2 sit in section 50; item
        // 3 does not.
        DataBaseManager.getInstance(context).getSqLiteDatabase().execSQL(
                "INSERT INTO ITEM (id, description) VALUES (1, 'Caneta'), (2, 'Lápis'), (3, 'Borracha')");
        DataBaseManager.getInstance(context).getSqLiteDatabase().execSQL(
                "INSERT INTO SECTIONITEM (id, sectionId, itemId, ordination) VALUES (1, 50, 1, 1), (2, 50, 2, 2)");
        ItemsTagsDAO itemsTagsDAO = new ItemsTagsDAO(context);
        for (Object[] row : new Object[][]{{1L, "verde"}, {2L, "azul"}, {3L, "vermelho"}}) {
            ItemTag itemTag = new ItemTag();
            itemTag.setItemId((Long) row[0]);
            itemTag.setTag((String) row[1]);
            assertTrue(itemsTagsDAO.create(itemTag).isOk());
        }
        Section section = new Section();
        section.setId(50);

        List<String> tags = new ArrayList<>();
        for (ItemTag itemTag : itemsTagsDAO.retrieveItemsTagsFromSectionItems(section).getQueryResult()) {
            tags.add(itemTag.getTag());
        }
        // "vermelho" belongs to item 3, which is outside the section. The remaining tags come back
        // in alphabetical order, not item order.
        assertEquals(Arrays.asList("azul", "verde"), tags);
    }

    /** Deleting one finished task's record leaves the others. */
    @Test
    public void deletingADeletedTaskRecordRemovesOnlyIt() {
        DeletedTaskDAO deletedTaskDAO = new DeletedTaskDAO(context);
        // Each record holds only a task id.
        for (long taskId : new long[]{1, 2}) {
            DeletedTask deletedTask = new DeletedTask();
            deletedTask.setTaskId(taskId);
            assertTrue(deletedTaskDAO.create(deletedTask).isOk());
        }
        DeletedTask first = new DeletedTask();
        first.setTaskId(1);

        // The object passed in has only task id 1 set, yet the test expects it to remove the
        // matching record.
        assertTrue(deletedTaskDAO.delete(first).isOk());
        List<DeletedTask> left = deletedTaskDAO.retrieveAll().getQueryResult();
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).getTaskId());
    }

    /** Saving one selectable value of a location field leaves the field's other values. */
    @Test
    public void savingALocationFieldValueKeepsTheFieldsOtherValues() {
        LocationFieldValueDAO locationFieldValueDAO = new LocationFieldValueDAO(context);
        LocationFieldValue value = null;
        // The loop leaves value pointing at the last row created, value "2" ("Sul") of field 3.
        for (String[] row : new String[][]{{"1", "Norte"}, {"2", "Sul"}}) {
            value = new LocationFieldValue();
            value.setFieldId(3);
            value.setValueId(row[0]);
            value.setValueDescription(row[1]);
            assertTrue(locationFieldValueDAO.create(value).isOk());
        }
        value.setValueDescription("Sudeste");

        // Only value "2" may change; value "1" of the same field must still read "Norte".
        assertTrue(locationFieldValueDAO.update(value).isOk());
        List<String> descriptions = new ArrayList<>();
        for (LocationFieldValue saved : locationFieldValueDAO.retrieveByLocationFieldId(3).getQueryResult()) {
            descriptions.add(saved.getValueId() + " " + saved.getValueDescription());
        }
        assertEquals(Arrays.asList("1 Norte", "2 Sudeste"), descriptions);
    }
}
