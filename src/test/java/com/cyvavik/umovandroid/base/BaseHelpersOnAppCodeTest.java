/*
 * Checks that SystemParameters.getUrlGeoPosition chooses its URL by the secure-connection flag.
 * With the flag set, it builds https from the geo-position host and complement. With it cleared,
 * it uses http with the separate setUrlGeoPosition value.
 */
package com.cyvavik.umovandroid.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvavik.umovandroid.model.SystemParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The base helpers as the app's own code uses them: the server URLs that SystemParameters builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHelpersOnAppCodeTest {

    @Test
    public void geoPositionUrl_securePathUsesHttpsWithComplement_otherwisePlainHttp() {
        SystemParameters parameters = new SystemParameters();
        parameters.setGeoPositionUrl("127.0.0.1:8785");
        parameters.setGeoPositionComplement("geo");
        // Both URL sources are set at once, so each assertion also shows that the source the flag
        // doesn't choose is ignored.
        parameters.setUrlGeoPosition("127.0.0.1:8786/geoposition");

        parameters.setSecureConnection(true);
        assertEquals("https://127.0.0.1:8785/geo", parameters.getUrlGeoPosition());

        // The same object with only the flag flipped gives the other URL, so the getter follows
        // the flag at call time.
        parameters.setSecureConnection(false);
        assertEquals("http://127.0.0.1:8786/geoposition", parameters.getUrlGeoPosition());
    }
}
