/*
 * Tests PaymentService's payment checks against fields stored through FieldDAO and answers stored
 * through FieldHistoricalService. setUp clears the DataBaseManager singleton by reflection and
 * makes one ActivityHistorical current in TaskExecutionManager. field() then writes every field
 * under SECTION_ID and every answer under ACTIVITY_HISTORICAL_ID, so the service finds them
 * through those two ids. The singleton is cleared again after each test, so no test reuses the
 * instance an earlier one created.
 */
package com.cyvavik.umovandroid.service.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The payment section: which fields it needs, when a payment is due, and an unpaid order being dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentServiceRulesTest {
    /**
     * Fields are stored under this section id and answers under this activity historical id;
     * field() and setUp must agree on both.
     */
    private static final long SECTION_ID = 7;
    private static final long ACTIVITY_HISTORICAL_ID = 300;

    private Context context;
    private List<Section> sections;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // Cleared before anything touches the database, so the fields this test writes go through
        // a new manager instance.
        resetManager();
        Section section = new Section();
        section.setId(SECTION_ID);
        sections = Collections.singletonList(section);
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(ACTIVITY_HISTORICAL_ID);
        // The same id that every answer from field() is stored under.
        TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistorical);
    }

    @After
    public void tearDown() throws Exception {
        resetManager();
    }

    private static void resetManager() throws Exception {
        // The private static field is named instance; a null target in set works only because the
        // field is static.
        java.lang.reflect.Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A field of the payment section with the structural function, and its answer when one is given; the payment query test uses it too. */
    public static void field(Context context, long id, FieldStructuralFunctionsType structuralFunction, String answer) {
        Field field = new Field();
        field.setId(id);
        field.setSectionId(SECTION_ID);
        field.setStructuralFunction(structuralFunction);
        new FieldDAO(context).create(field, true);
        // A null answer creates the field with no stored value, as for a transaction or order id
        // not yet filled in.
        if (answer != null) {
            FieldHistorical fieldHistorical = new FieldHistorical();
            fieldHistorical.setActivityHistoricalId(ACTIVITY_HISTORICAL_ID);
            fieldHistorical.setSectionId(SECTION_ID);
            fieldHistorical.setFieldId(id);
            fieldHistorical.setValue(answer);
            new FieldHistoricalService(context).createOrUpdate(fieldHistorical);
        }
    }

    @Test
    public void aSectionWithoutTransactionFieldIsRefused() {
        // Only the value and order fields exist, so without a transaction-id field the section
        // must be refused.
        field(context, 1, FieldStructuralFunctionsType.PAYMENT_PAYMENT_VALUE_STRUCTURAL_FUNCTION, "10.50");
        field(context, 2, FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION, null);

        assertFalse(new PaymentService(context, sections).verifyMandatoryPaymentSectionFields());
    }

    @Test
    public void aValueIsDueUntilItsTransactionIsStored() {
        field(context, 1, FieldStructuralFunctionsType.PAYMENT_PAYMENT_VALUE_STRUCTURAL_FUNCTION, "10.50");
        field(context, 2, FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION, null);
        field(context, 3, FieldStructuralFunctionsType.PAYMENT_TRANSACTION_ID_STRUCTURAL_FUNCTION, null);
        PaymentService paymentService = new PaymentService(context, sections);

        // With all three fields present the section passes. The value 10.50 has no transaction
        // stored, so a payment is due; after T1 is saved as the transaction, it no longer is.
        assertTrue(paymentService.verifyMandatoryPaymentSectionFields());
        assertTrue(paymentService.mustShowUPayment());
        paymentService.savePaymentTransactionId("T1");
        assertFalse(paymentService.mustShowUPayment());
    }

    @Test
    public void anUnpaidOrderIsDroppedSoTheNextAttemptAsksAnew() {
        // The order field gets the answer 41; removeInvalidPaymentRequestId is then given field id
        // 2 and must clear it.
        field(context, 2, FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION, "41");

        new PaymentService(context, sections).removeInvalidPaymentRequestId(2);

        // After removal the answer reads back as the empty string for this activity historical and
        // field.
        assertEquals("", new FieldHistoricalService(context).getFieldHistoricalByActivityHistoricalIdAndFieldId(ACTIVITY_HISTORICAL_ID, 2));
    }
}
