/*
 * Builds a logged-in agent and a small task tree in the app's storage through its DAOs, then
 * drives Robolectric screens from a task's activity list down to an item's fields screen.
 * createTask writes the system parameters first, then the task, activities, task-activity links,
 * sections, item group, items, section-item rows and fields, with each row written after the rows
 * whose ids it refers to. Navigation never lets a screen open another by itself: openNext reads
 * the intent a screen started, checks its class and builds that activity with open, failing with
 * the last dialog's text when nothing started. fieldsOfTheFirstItem expects the data of
 * createTask, since it waits for exactly two sections and two items, which is what activity 71 and
 * its section 1 hold.
 */
package com.cyvavik.umovandroid.execute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowActivities;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.dao.ItemGroupDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.dao.SectionItemDAO;
import com.cyvavik.umovandroid.dao.TaskActivityTaskRelationshipDAO;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.login.LoginScreens;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SectionItem;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

import com.cyvavik.umovandroid.view.ActivityActivities;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import org.robolectric.Robolectric;


/** The execute part's set-up: a logged-in agent and a task with activities, sections, items and fields, written through the app's DAOs; and the screen driving. */
final class ExecuteFlow {

    /**
     * Fixed ids let tests look rows up and match screens against them; the relationship and
     * section-item rows are given their own literal ids instead of constants.
     */
    static final long TASK = 7001;
    /**
     * Shares activity 71 with TASK through the relationship row that groupedTask writes.
     */
    static final long GROUPED_TASK = 7002;
    static final long ACTIVITY = 71;
    static final long OTHER_ACTIVITY = 72;
    /**
     * Never linked to TASK by link; it is only flagged as side menu after creation.
     */
    static final long SIDE_MENU_ACTIVITY = 73;
    static final long SIDE_MENU_SECTION = 731;
    static final long SIDE_MENU_FIELD = 904;
    static final long SECTION_1 = 711;
    static final long SECTION_2 = 712;
    static final long GROUP = 50;
    /**
     * Placed in three sections by createTask, while ITEM_2 is in section 1 only.
     */
    static final long ITEM_1 = 81;
    static final long ITEM_2 = 82;
    static final long TEXT_FIELD = 901;
    static final long LIST_FIELD = 902;
    static final long LOGIC_FIELD = 903;

    /**
     * Only static helpers, so no instances.
     */
    private ExecuteFlow() {
    }

    /**
     * Every DAO and service here is made on this application context.
     */
    static Context context() {
        return ApplicationProvider.getApplicationContext();
    }


    /** What a login writes: the agent as a real user of the workspace, marked as logged. */
    static void logIn() {
        // Runs first, before the agent service is made and its current agent read.
        new MobileParametersService(context()).loadMobileParameters();
        AgentService agentService = new AgentService(context());
        // Called on the class, so the logged flag is not tied to this AgentService instance.
        AgentService.setAgentLogged(true);
        // Promotes the existing current agent instead of creating a new one.
        agentService.setAgentAsRealUser(agentService.getCurrentAgent(), "joao.demo", "senha123");
    }

    /** Task 7001 with activity 71 (two sections) and activity 72, and the side-menu activity 73 (one section, one item, a text field); section 1 holds items 81 and 82 with a mandatory text field and a list field, section 2 one item with a logic field. */
    static Task createTask() {
        Context context = context();
        // The workspace sends the task's begin and the answers on the next sync (no send right away).
        SystemParametersService systemParametersService = new SystemParametersService(context);
        // Read once, edited in memory and written back by the single update call, so all the
        // settings below are stored together.
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        systemParameters.setSyncModeTaskBeginHistorical(1);
        // Items lists load in batches up to the workspace's limit.
        systemParameters.setLimitListItems(100);
        // With batches of 50 under a limit of 100, a full list takes two loads (100 / 50).
        systemParameters.setLoadItensBatchSize(50);
        // The tasks screen lists up to the workspace's limit.
        systemParameters.setLimitListTasks(10);
        systemParametersService.update(systemParameters);
        Task task = new Task();
        task.setId(TASK);
        task.setDescription("Visita ao cliente");
        new TaskDAO(context).create(task);
        // Exhibition orders 1, 2 and 3 follow the order the activities are made in.
        activity(ACTIVITY, "Inspeção", 1);
        activity(OTHER_ACTIVITY, "Entrega", 2);
        // The side-menu flag is set after create, which is why a second DAO write, the update,
        // stores it.
        ActivityTask sideMenu = activity(SIDE_MENU_ACTIVITY, "Ponto", 3);
        sideMenu.setSideMenu(true);
        new ActivityTaskDAO(context).update(sideMenu);
        // Relationship ids 1 and 2 tie only activities 71 and 72 to task 7001; activity 73 gets no
        // relationship row.
        link(1, ACTIVITY);
        link(2, OTHER_ACTIVITY);
        section(SECTION_1, ACTIVITY, "Equipamentos", 1);
        section(SECTION_2, ACTIVITY, "Conclusão", 2);
        section(SIDE_MENU_SECTION, SIDE_MENU_ACTIVITY, "Registro", 1);
        // The group is stored before the items, whose group id always points to it.
        ItemGroup group = new ItemGroup();
        group.setId(GROUP);
        group.setDescription("Geral");
        new ItemGroupDAO(context).create(group);
        item(ITEM_1, "Bomba");
        item(ITEM_2, "Motor");
        // Section 1 orders 81 then 82; section 2 and the side-menu section each hold only 81.
        sectionItem(1, SECTION_1, ITEM_1, 1);
        sectionItem(2, SECTION_1, ITEM_2, 2);
        sectionItem(3, SECTION_2, ITEM_1, 1);
        sectionItem(4, SIDE_MENU_SECTION, ITEM_1, 1);
        // Field 901 is the only one in section 1 with acceptNull false; 902 is the only field
        // given list data.
        field(TEXT_FIELD, SECTION_1, "A", "Leitura", 1, false, "");
        field(LIST_FIELD, SECTION_1, "L", "Estado", 2, true, "1=Bom;2=Ruim");
        field(LOGIC_FIELD, SECTION_2, "B", "Concluído", 1, true, "");
        field(SIDE_MENU_FIELD, SIDE_MENU_SECTION, "A", "Observação", 1, false, "");
        return task;
    }

    /** Task 7002, grouped with 7001 under "Rota 5" and holding activity 71 too. */
    static Task groupedTask() {
        // Call after createTask: it links 7002 to activity 71 but never creates that activity.
        Task task = new Task();
        task.setId(GROUPED_TASK);
        task.setDescription("Visita ao vizinho");
        task.setGrouping("Rota 5");
        new TaskDAO(context()).create(task);
        TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
        // Id 9 stays apart from the ids 1 and 2 that link uses.
        relationship.setId(9);
        relationship.setTaskId(GROUPED_TASK);
        relationship.setActivityTaskId(ACTIVITY);
        new TaskActivityTaskRelationshipDAO(context()).create(relationship);
        return task;
    }

    /**
     * Returns the stored object so createTask can change it and update it.
     */
    private static ActivityTask activity(long id, String description, int order) {
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(id);
        activityTask.setDescription(description);
        activityTask.setExhibitionOrder(order);
        activityTask.setActivated(true);
        // Sent on the next sync; the collected data is reviewed on check data before finalizing.
        activityTask.setCommunicationType(2);
        activityTask.setConfirmClosure(2);
        // Both the plain and the obstructive ancestor checks validate all ancestor activities.
        activityTask.setAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        activityTask.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        new ActivityTaskDAO(context()).create(activityTask);
        return activityTask;
    }

    /**
     * The task side is always TASK; only the activity varies.
     */
    private static void link(long id, long activityTaskId) {
        TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
        relationship.setId(id);
        relationship.setTaskId(TASK);
        relationship.setActivityTaskId(activityTaskId);
        new TaskActivityTaskRelationshipDAO(context()).create(relationship);
    }

    private static void section(long id, long activityId, String description, int order) {
        Section section = new Section();
        section.setId(id);
        section.setDescription(description);
        section.setActivityId(activityId);
        section.setExhibitionOrder(order);
        new SectionDAO(context()).create(section);
    }

    /**
     * Every item goes into GROUP, so createTask must store the group first.
     */
    private static void item(long id, String description) {
        Item item = new Item();
        item.setId(id);
        item.setDescription(description);
        item.setItemGroupId(GROUP);
        new ItemDAO(context()).create(item);
    }

    /**
     * The ordination sets the item's place within its section.
     */
    private static void sectionItem(long id, long sectionId, long itemId, int order) {
        SectionItem sectionItem = new SectionItem();
        sectionItem.setId(id);
        sectionItem.setSectionId(sectionId);
        sectionItem.setItemId(itemId);
        sectionItem.setOrdination(order);
        new SectionItemDAO(context()).create(sectionItem);
    }

    /**
     * Only id, section, type, description, order, null acceptance and list data vary; every field
     * is on page 1, visible, editable, kept in history, shown on check data and 20 wide.
     */
    private static void field(long id, long sectionId, String type, String description, int order, boolean acceptNull, String listData) {
        Field field = new Field();
        field.setId(id);
        field.setSectionId(sectionId);
        field.setFieldType(type);
        field.setDescription(description);
        field.setOrderIndex(order);
        field.setPage(1);
        field.setAcceptNull(acceptNull);
        field.setVisible(true);
        field.setEditable(true);
        field.setMustSaveHistorical(true);
        field.setShowAtCheckData(true);
        field.setFieldSize(20);
        field.setListData(listData);
        // The list type "U" is set only when the type is "L"; all other fields get an empty list
        // type.
        field.setListType("L".equals(type) ? "U" : "");
        new FieldDAO(context()).create(field);
    }



    /** The text of the message dialog shown last, or null. */
    static String shownMessage() {
        // Robolectric keeps the latest dialog even after it closes, so a dismissed one counts as
        // no message.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        // android.R.id.message is the message view of the platform's alert layout; a dialog
        // without it gives null.
        android.widget.TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The views with the given id in the screen, in layout order. */
    static java.util.List<View> views(Activity screen, int id) {
        // Starts from the decor view, so views outside the content layout are searched too.
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        return found;
    }

    /**
     * Depth-first with the parent checked before its children and children in index order, which
     * yields layout order.
     */
    private static void collect(View view, int id, java.util.List<View> found) {
        if (view.getId() == id)
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), id, found);
    }

    /** The list laid out on a phone-sized screen, its rows made. */
    static RecyclerView laidOut(RecyclerView list) {
        // Measuring exactly 1080 by 1920 and laying out at that size makes the RecyclerView bind
        // view holders for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Lays the list out on a phone-sized screen and taps its row at the position. */
    static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, so tapping
        // such a row throws a NullPointerException.
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The execution's way in: the task's activities shown, the first activity tapped, its first section and first item opened; the fields screen's intent. */
    static Intent fieldsOfTheFirstItem(Task task) throws Exception {
        // A plain Activity hosts the action, run in going-forward mode with a null second
        // argument; it must start ActivityActivities.
        Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionShowActivities(tasks, null, ActionShowActivities.MODE_GOING_FORWARD, task).execute();
        Activity activities = openNext(tasks, ActivityActivities.class);
        // Row 0 of the activity list is tapped, opening the sections screen.
        tapRow(activities.findViewById(R.id.recyclerViewActiviesLR), 0);
        return fieldsOfTheFirstItemFrom(activities);
    }

    /** From the screen that opens the activity's sections: the first section and its first item opened; the fields screen's intent. */
    static Intent fieldsOfTheFirstItemFrom(Activity activities) throws Exception {
        Activity sections = openNext(activities, ActivitySectionsAndConference.class);
        // Polls until both section click areas exist, matching activity 71's two sections, since
        // they may be added after the screen opens.
        if (!LoginScreens.waitFor(() -> views(sections, R.id.sectionContainerClickAreaToExecuteSection).size() == 2))
            throw new AssertionError("the two sections were never shown");
        // The first click area in layout order opens the first section.
        views(sections, R.id.sectionContainerClickAreaToExecuteSection).get(0).performClick();

        Activity items = openNext(sections, ActivityItems.class);
        RecyclerView itemList = items.findViewById(R.id.recyclerViewItems);
        // The adapter can still be null while items load, hence the null check before counting the
        // two items.
        if (!LoginScreens.waitFor(() -> itemList.getAdapter() != null && itemList.getAdapter().getItemCount() == 2))
            throw new AssertionError("the two items were never listed");
        tapRow(itemList, 0);
        Intent fields = LoginScreens.nextStarted(items);
        // The started intent must name ActivityFields; otherwise the failure quotes the intent and
        // the last dialog's text.
        if (fields == null || !ActivityFields.class.getName().equals(fields.getComponent().getClassName()))
            throw new AssertionError("the fields screen never opened: " + fields + ", message: " + shownMessage());
        return fields;
    }

    /** Opens the next screen that the given one started, checking which it is. */
    static Activity openNext(Activity from, Class<? extends Activity> expected) throws Exception {
        // Null means the screen recorded no started activity; the last dialog's text often tells
        // why.
        Intent next = LoginScreens.nextStarted(from);
        if (next == null)
            throw new AssertionError(expected.getSimpleName() + " never opened; message shown: " + shownMessage());
        if (!expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " but " + next.getComponent().getClassName() + " opened");
        // Comparing class names catches the case where a different screen was started.
        return open(next);
    }

    /** Answers the confirmation dialog shown last with its positive button. */
    static void confirm() throws InterruptedException {
        // Waits for any showing dialog with a message, then takes the latest one as an androidx
        // AlertDialog.
        if (!LoginScreens.waitFor(() -> shownMessage() != null))
            throw new AssertionError("no confirmation shown");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name; the cast is unchecked, so a
        // non-Activity class fails only when built.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with this intent, as a launch
        // would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
