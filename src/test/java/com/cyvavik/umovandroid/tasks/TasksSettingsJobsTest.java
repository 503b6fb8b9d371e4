package com.cyvavik.umovandroid.tasks;

import static com.cyvavik.umovandroid.login.LoginScreens.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowSettings;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivitySettings;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J24: the settings screen saves its search options and returns to the task list; the texts' language fallback. */
// a device in Brazil: the synced locale pt_BR is already the app's language
@Config(qualifiers = "pt-rBR")
@RunWith(RobolectricTestRunner.class)
public class TasksSettingsJobsTest {

    private Activity screen;

    @Before
    public void setUp() throws Exception {
        TasksScreens.syncedAndLoggedIn();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void j24_savedSettingsKeepTheSearchOptionsAndReturnToTheTasks() throws Exception {
        MobileParametersService mobileParametersService = new MobileParametersService(screen);
        MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
        mobileParameters.setKeyboardType(1);
        mobileParametersService.createOrUpdate(mobileParameters);
        new ActionShowSettings(screen).execute();
        Intent next = nextStarted(screen);
        assertEquals(ActivitySettings.class.getName(), next.getComponent().getClassName());
        Activity settings = open(next);

        settings.findViewById(R.id.confirmSettings).performClick();

        next = nextStarted(settings);
        assertNotNull("the task list never came back", next);
        assertEquals(ActivityTasks.class.getName(), next.getComponent().getClassName());
        assertEquals(1, new MobileParametersService(screen).getMobileParameters().getKeyboardType());
        assertTrue(new AppRuntime(screen).isModeTaskSearchManuallyChanged());
    }

    @Test
    public void textsComeFromTheWorkspaceThenTheBuiltInDictionaryThenTheKeyItself() {
        // sent by the sync stand-in (LANGUAGE), built into the app (LanguagePT), known nowhere
        assertEquals("Mensagens", LanguageService.getValue(screen, "general.messages"));
        assertEquals("Sair", LanguageService.getValue(screen, "general.exit"));
        assertEquals("chave.desconhecida", LanguageService.getValue(screen, "chave.desconhecida"));
    }
}
