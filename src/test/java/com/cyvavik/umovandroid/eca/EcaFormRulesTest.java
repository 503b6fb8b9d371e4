/*
 * Runs form rules on a page of the fields screen under Robolectric: the before-finalize event
 * filling a field and refusing finalization, event 101 filling a field from a connector as the
 * user types, and value, validation and hide expressions. setUp stores task 7 related to activity
 * task 3 and places the task, activity task, activity historical 11, section 10 and item 20 in the
 * TaskExecutionManager singleton, which the services and screens read as the current execution.
 * page stores the fields, builds their components through ActionShowFields and keeps the intent
 * that later opens ActivityFields. Connectors answer from a local ConnectorServer, and
 * asynchronous results are awaited with waitFor.
 */
package com.cyvavik.umovandroid.eca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionExecuteEcaBeforeFinalizeActivity;
import com.cyvavik.umovandroid.action.ActionShowFields;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.ActionDAO;
import com.cyvavik.umovandroid.dao.EcaEventDAO;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventBeforeFinalizeActivity;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.service.ChatServiceTest;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.eca.ConnectorServer;

/**
 * The execution's rules on a form page: the before-finalize ECA event writing a connector's answer
 * into a field and refusing the finalization, a field's own connector (event 101), and the page's
 * value, validation and hide expressions as the fields screen runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class EcaFormRulesTest {

    private ConnectorServer server;
    private EcaDispatchTest.WaitingActivity activity;
    /**
     * Reads the process-wide singleton on every call; setUp overwrites its current values, and
     * tearDown does not reset them.
     */
    private static TaskExecutionManager manager() { return TaskExecutionManager.getInstance(); }
    private Section section;
    private Item item;
    /**
     * Filled by open from ActionShowFields' result and used to build ActivityFields with the same
     * page.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        server = new ConnectorServer(0);
        activity = Robolectric.buildActivity(EcaDispatchTest.WaitingActivity.class).setup().get();
        // Connector answers and dialogs reach this activity through ViewController, so it is
        // registered before any form work.
        ViewController.setCurrentActivity(activity); // as the screen the form is opened from does on resume
        Task task = new Task();
        task.setId(7);
        new TaskService(activity).create(task);
        TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
        relationship.setTaskId(7);
        relationship.setActivityTaskId(3);
        new TaskActivityTaskRelationshipService(activity).create(relationship);
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(3);
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(11);
        section = new Section();
        section.setId(10);
        item = new Item();
        item.setId(20);
        manager().setCurrentTask(task);
        manager().setCurrentActivityTask(activityTask);
        manager().setCurrentActivityHistorical(activityHistorical);
        manager().setCurrentSection(section);
        manager().setCurrentItem(item);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The page's fields, stored, and their components as the fields screen's ActionShowFields makes them. */
    private List<TTComponent> page(String... typesAndAlternativeIds) {
        List<Field> fields = new ArrayList<>();
        for (int i = 0; i < typesAndAlternativeIds.length; i += 2) {
            Field field = new Field();
            field.setId(i / 2 + 1);
            field.setSectionId(section.getId());
            field.setFieldType(typesAndAlternativeIds[i]);
            field.setAlternativeId(typesAndAlternativeIds[i + 1]);
            field.setDescription(typesAndAlternativeIds[i + 1]);
            field.setFieldSize(40);
            field.setVisible(true);
            field.setEditable(true);
            field.setPage(1);
            field.setValidateOnlyIfVisible(true); // a field a rule hides is not asked for
            new FieldService(activity).create(field);
            fields.add(field);
        }
        // The fields are set as current before open, because ActionShowFields builds the page's
        // components from them.
        manager().setCurrentActivityFields(fields);
        ChatServiceTest.createAgentWithJwt(activity);
        return open();
    }

    private List<TTComponent> open() {
        // Shows page 1 going forward; the components are then read back from the manager, which
        // ActionShowFields fills.
        ActionShowFields showFields = new ActionShowFields(activity, 1, ActionShowFields.MODE_GOING_FORWARD, false, section);
        showFields.doAction();
        assertNotNull(showFields.getResult().getIntent()); // the fields screen opens
        intent = showFields.getResult().getIntent();
        return manager().getCurrentComponents();
    }

    /**
     * Like EcaDispatchTest's helper, but stored with the activity and with no description or call
     * error message.
     */
    private ConnectorImpl connector(long id, String uri) {
        ConnectorImpl connector = new ConnectorImpl();
        connector.setId(id);
        connector.setType('1');
        connector.setUri(uri);
        connector.setReturnType('A');
        connector.setSuccessfulReturnCode(200L);
        connector.setRetryNumber(1);
        connector.setTimeout(2000);
        new ConnectorService(activity).create(connector);
        return connector;
    }

    /**
     * Links the connector to the stored event; actions are stored by id, and the tests give the
     * filling action the lower id.
     */
    private void action(long id, long eventId, long connectorId) {
        ActionImpl action = new ActionImpl();
        action.setId(id);
        action.setEventId(eventId);
        action.setConnectorId(connectorId);
        new ActionDAO(activity).create(action);
    }

    /**
     * Same polling as in EcaDispatchTest: up to 100 rounds of 50 ms with the main looper idled
     * after each sleep.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void beforeFinalizeEventFillsAFieldFromTheConnectorAndShowsItsRefusal() throws Exception {
        List<TTComponent> components = page("A", "CEP", "A", "CIDADE");
        components.get(0).setAnswer("porto alegre");
        // The typed city is saved into the field history so the fill connector's request carries
        // the answer given so far.
        new FieldHistoricalService(activity).saveFieldHistoricalToCurrentActivity(components.get(0), item, section, manager());
        connector(1, server.getUrl() + "/fill?field=CEP&into=CIDADE");
        connector(2, server.getUrl() + "/finalize?required=OBS");
        EcaEvent event = new EcaEvent();
        event.setId(30);
        event.setPlatformEventId(EcaPlatformEventBeforeFinalizeActivity.ID);
        new EcaEventDAO(activity).create(event);
        action(300, 30, 1);
        // Event 30 has two actions: 300 fills CIDADE from CEP, and 301 refuses finalization
        // because OBS is required.
        action(301, 30, 2);

        ActionExecuteEcaBeforeFinalizeActivity finalize = new ActionExecuteEcaBeforeFinalizeActivity(activity);
        finalize.doAction();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Campo obrigatório não respondido", message.getText().toString()); // the finalization stops there
        // The fill must reach both the on-screen component and the stored history of field 2, even
        // though the finalization was refused.
        assertEquals("PORTO ALEGRE", components.get(1).getAnswer());
        assertEquals("PORTO ALEGRE", new FieldHistoricalService(activity)
                .retrieveCurrentFieldHistorical(section.getId(), item.getId(), 2, item.getGroupingDuplicateItemId(), manager()).getValue());
    }

    /** Event 101: the user changes a field that has a connector; the connector's answer from the value typed is written into another field on the screen. */
    @Test
    public void fieldWithAConnectorFillsAnotherFieldAsTheUserAnswersIt() throws Exception {
        List<TTComponent> components = page("A", "CIDADE", "A", "CIDADE_PADRAO");
        connector(1, server.getUrl() + "/fill?field=CIDADE&into=CIDADE_PADRAO");
        // The connector is attached to the component's field after the page is built and before
        // the screen is created, so ActivityFields sees it.
        components.get(0).getSectionField().setConnectorId(1L);
        ActivityFields screen = Robolectric.buildActivity(ActivityFields.class, intent).setup().get();
        LinearLayout fields = screen.findViewById(R.id.activity_fields_components);

        ((EditText) fields.getChildAt(0).findViewById(R.id.ttTextBoxEditTextNew)).setText("canoas");
        EditText city = fields.getChildAt(1).findViewById(R.id.ttTextBoxEditTextNew);
        waitFor(() -> city.getText().length() > 0);

        assertEquals("CANOAS", city.getText().toString());
        assertEquals(1, server.getRequests().size());
    }

    private void expression(ValueExpressionVO value, long id, long fieldId, String formula) {
        value.setId(id);
        // The target field is both the object and the field the value is written to; the formula
        // is evaluated with empty answers taken as zero.
        value.setObjectType(3);
        value.setObjectId(fieldId);
        value.setFieldId(fieldId);
        value.setMoment(1);
        value.setConvertEmptyValuesToZero(true); // the page opens with QTD still empty
        value.setExpression(formula);
        new ValueExpressionService(activity).create(value);
    }

    private void validation(long id, long fieldId, int moment, int whatIfFalse, String formula) {
        ValidationExpressionVO validation = new ValidationExpressionVO();
        validation.setId(id);
        validation.setObjectType(3);
        validation.setObjectId(fieldId);
        validation.setMoment(moment);
        validation.setWhatDoIfReturnsFalse(whatIfFalse);
        // With "N" the validation's result is used as computed.
        validation.setNegativeOrPositiveSentence("N"); // "P" would invert the result
        validation.setValidationMessage("Quantidade acima do estoque");
        validation.setExpression(formula);
        new ValidationExpressionService(activity).create(validation);
    }

    @Test
    public void pageExpressionsFillRefuseAndHideAsTheUserTypes() throws Exception {
        // Rules are stored before page opens the screen, so they load with it: TOTAL is QTD times
        // 10, a blocking check on QTD fires on save, and a hide rule on OBS depends on QTD.
        expression(new ValueExpressionVO(), 1, 2, "$F{1}~*~10");
        validation(2, 1, 2, ValidationExpressionVO.BLOCK, "$F{1}~leeq~5");
        validation(3, 3, 6, ValidationExpressionVO.HIDE_FIELD, "$F{1}~le~4");
        List<TTComponent> components = page("N", "QTD", "N", "TOTAL", "A", "OBS");
        ActivityFields screen = Robolectric.buildActivity(ActivityFields.class, intent).setup().get();
        LinearLayout fields = screen.findViewById(R.id.activity_fields_components);
        EditText quantity = fields.getChildAt(0).findViewById(R.id.ttTextBoxEditTextNew);
        EditText total = fields.getChildAt(1).findViewById(R.id.ttTextBoxEditTextNew);

        // setText runs the text watchers synchronously, so TOTAL updates with no wait: 3 gives 30
        // and OBS stays shown.
        quantity.setText("3");
        assertEquals("30", total.getText().toString());
        assertFalse(components.get(2).isHiddenByExpressions());

        // 7 gives 70 and hides OBS; since OBS validates only when visible, it is not asked for on
        // save.
        quantity.setText("7");
        assertEquals("70", total.getText().toString());
        assertTrue(components.get(2).isHiddenByExpressions());
        // Saving runs the blocking validation, which fails for 7 and shows its message in a dialog
        // instead of saving.
        screen.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Quantidade acima do estoque", message.getText().toString());
    }

    @Test
    public void valueExpressionAsksTheConnectorWithTheAnswersGivenSoFar() throws Exception {
        connector(1, server.getUrl() + "/lookup?field=CEP");
        // Registers the answer the server gives for this key, so a lookup for 90010-000 returns
        // Porto Alegre.
        server.put("90010-000", "Porto Alegre");
        // The value of CIDADE comes from the formula $O{1}; the test expects it to reach the
        // lookup connector with the CEP answer saved below.
        expression(new ValueExpressionVO(), 1, 2, "$O{1}");
        List<TTComponent> components = page("A", "CEP", "A", "CIDADE");
        components.get(0).setAnswer("90010-000");
        new FieldHistoricalService(activity).saveFieldHistoricalToCurrentActivity(components.get(0), item, section, manager());

        // Reopening the page evaluates the expression again, now with the CEP answer in the field
        // history.
        components = open();

        assertEquals("Porto Alegre", components.get(1).getAnswer());
        // Only the last request is checked, since the first opening may already have asked the
        // server before CEP had an answer.
        assertTrue(server.getRequests().get(server.getRequests().size() - 1).contains("90010-000"));
    }
}
