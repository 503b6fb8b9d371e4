/*
 * Runs under Robolectric on a plain Application. It checks the app name's text and that the splash
 * layout inflates with its background and logo views.
 */
package com.cyvavik.umovandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's own resources load through the R that aapt makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    @Test
    public void splashLayoutAndAppNameLoad() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("PesquiSeja", context.getString(R.string.app_name));
        // Inflated with no parent, so the layout's own root is returned and the ids are looked up
        // inside it.
        View splash = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        assertNotNull(splash.findViewById(R.id.background_layout));
        assertNotNull(splash.findViewById(R.id.logo));
    }
}
