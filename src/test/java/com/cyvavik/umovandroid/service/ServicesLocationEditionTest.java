/*
 * Tests location editing against the database. LocationFieldService copies field values onto a
 * Location according to each field's id. LocationDataHistoricalService.createOrUpdate keeps the
 * editions waiting to be sent, and LocationDataHistoricalSync writes them out as text. Two
 * editions of the location with central id 42 merge into one record holding the later values,
 * while new locations, whose central id is 0, keep a record each. DataBaseManager's static
 * instance is nulled by reflection before and after each test, so no test reuses the manager an
 * earlier one left.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationDataHistorical;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.sync.historical.LocationDataHistoricalSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editing a location: the fields fill the location's properties, and a location edited twice is sent once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesLocationEditionTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        resetManager();
    }

    @After
    public void tearDown() throws Exception {
        resetManager();
    }

    /**
     * Fails with NoSuchFieldException if DataBaseManager has no static field named exactly
     * "instance".
     */
    private static void resetManager() throws Exception {
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The field id selects which location property is filled; value and value description are kept
     * apart for classifications.
     */
    private LocationField field(int fieldId, String value, String valueDescription) {
        LocationField locationField = new LocationField();
        locationField.setFieldId(fieldId);
        locationField.setValue(value);
        locationField.setValueDescription(valueDescription);
        return locationField;
    }

    @Test
    public void fieldIdsFillTheLocationPropertiesAndClassificationsKeepIdAndDescription() {
        Location location = new Location();

        // Id 5 fills the street and 15 the email. Id 46 splits into a level 6 id from the value
        // and a description from the value description, "9" and "Zona Sul". The id 0 field is
        // passed too, and none of the assertions reads it.
        new LocationFieldService(context).populateLocationValuesWithFieldsValues(Arrays.asList(
                field(5, "Rua A", "Rua A"), field(15, "a@b.com", "a@b.com"), field(46, "9", "Zona Sul"), field(0, "1", "Sim")), location);

        assertEquals("Rua A", location.getStreet());
        assertEquals("a@b.com", location.getEmail());
        assertEquals("9", location.getLevel6Id());
        assertEquals("Zona Sul", location.getLevel6Description());
    }

    /** The location's edition waiting to be sent, with no custom field values. */
    private static LocationDataHistorical historicalOf(Location location) {
        LocationDataHistorical historical = new LocationDataHistorical();
        historical.setLocation(location);
        historical.setCustomFieldsJson("[]");
        return historical;
    }

    @Test
    public void aLocationEditedTwiceBeforeSyncKeepsOneHistoricalWithTheLastValues() {
        LocationDataHistoricalService service = new LocationDataHistoricalService(context);
        Location location = new Location();
        // Central id 42 is what makes the two editions below count as the same location.
        location.setCentralId(42);

        // The same Location object is changed on each pass, while each pass wraps it in a new
        // historical.
        for (String street : new String[]{"Rua A", "Rua B"}) {
            location.setStreet(street);
            service.createOrUpdate(historicalOf(location));
        }

        // One record, holding the second street "Rua B".
        assertEquals(1, service.getRecordsCount());
        assertEquals("Rua B", service.retrieveAll().getFirstElementFromQueryResult().getLocation().getStreet());
    }

    /** A new location has no central id yet (0), so two made before a sync must not share a historical. */
    @Test
    public void twoNewLocationsBeforeSyncKeepOneHistoricalEach() {
        LocationDataHistoricalService service = new LocationDataHistoricalService(context);

        for (String street : new String[]{"Rua A", "Rua B"}) {
            // A new Location on each pass, its central id left at 0.
            Location location = new Location();
            location.setStreet(street);
            service.createOrUpdate(historicalOf(location));
        }

        assertEquals(2, service.getRecordsCount());
        List<String> streets = new ArrayList<>();
        for (LocationDataHistorical historical : service.retrieveAll().getQueryResult()) {
            streets.add(historical.getLocation().getStreet());
        }
        // The order of retrieveAll is not assumed; the streets are printed if the check fails.
        assertTrue(streets.toString(), streets.containsAll(Arrays.asList("Rua A", "Rua B")));
    }

    @Test
    public void anEditedLocationIsSentWithItsCentralId() {
        Location location = new Location();
        location.setCentralId(42);
        location.setAlternativeId("LOC-302");
        new LocationDataHistoricalService(context).createOrUpdate(historicalOf(location));
        StringBuilder sent = new StringBuilder();

        // Appends the pending editions to the StringBuilder passed in.
        new LocationDataHistoricalSync(sent, context).generateEntityData();

        // After the "DADOSLOCAL=" key and 1, the central id 42 and then the alternative id follow,
        // each separated by '|'.
        assertTrue(sent.toString(), sent.toString().startsWith("DADOSLOCAL=1|42|LOC-302|"));
    }
}
