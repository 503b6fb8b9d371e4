/*
 * Drives the settings screen through the shared LoginScreens helpers. ActionShowSettings starts
 * ActivitySettings, confirmSettings returns to ActivityTasks, and the tests then check what was
 * saved. One test runs a SyncServer on port 8780, which receives the settings after English is
 * chosen and answers the next sync. Other tests check the LanguageService lookups and that no
 * screen or menu shows a raw text key in pt, en or es. Each test starts from the synced data with
 * the agent logged in and a plain activity as context.
 */
package com.cyvavik.umovandroid.tasks;

import static com.cyvavik.umovandroid.login.LoginScreens.actionsEnded;
import static com.cyvavik.umovandroid.login.LoginScreens.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowSettings;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivitySettings;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.sync.SyncServer;

/** The settings screen saves its search options, or changes the language, and returns to the task list; the texts' language fallback. */
// a device in Brazil: the synced locale pt_BR is already the app's language
@Config(qualifiers = "pt-rBR")
@RunWith(RobolectricTestRunner.class)
public class TasksSettingsJobsTest {

    /**
     * A plain activity used as the context for the services and as the screen that starts the
     * settings screen.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        TasksScreens.syncedAndLoggedIn();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void savedSettingsKeepTheSearchOptionsAndReturnToTheTasks() throws Exception {
        MobileParametersService mobileParametersService = new MobileParametersService(screen);
        MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
        // Keyboard type 1 is stored before the screen opens, so the check after confirming shows
        // that this stored value survived the save.
        mobileParameters.setKeyboardType(1);
        mobileParametersService.createOrUpdate(mobileParameters);
        new ActionShowSettings(screen).execute();
        Intent next = nextStarted(screen);
        assertEquals(ActivitySettings.class.getName(), next.getComponent().getClassName());
        Activity settings = open(next);
        // the app drops a tap while the action that opened the screen still runs
        assertTrue(actionsEnded());

        settings.findViewById(R.id.confirmSettings).performClick();

        next = nextStarted(settings);
        assertNotNull("the task list never came back", next);
        assertEquals(ActivityTasks.class.getName(), next.getComponent().getClassName());
        assertEquals(1, new MobileParametersService(screen).getMobileParameters().getKeyboardType());
        // Saving also flags in AppRuntime that the task search mode was changed by hand.
        assertTrue(new AppRuntime(screen).isModeTaskSearchManuallyChanged());
        // the additional search kept at "Nenhum": the task search shows no reader icon
        assertEquals(0, new MobileParametersService(screen).getMobileParameters().getAdditionalSearchType());
        Activity tasks = open(next);
        shadowOf(tasks).clickMenuItem(R.id.menuSearchTask);
        assertEquals(View.GONE, tasks.findViewById(R.id.additionalSearch).getVisibility());
    }

    @Test
    public void anotherLanguageIsSyncedAndTheScreensShowItsTexts() throws Exception {
        // The server reads the same data file as the set-up and records what the app sends. It is
        // stopped in finally so that a failed assertion does not leave port 8780 in use.
        SyncServer server = new SyncServer(8780, Paths.get("stubs/server/data/sync-data.txt"));
        server.start();
        try {
            new ActionShowSettings(screen).execute();
            Activity settings = open(nextStarted(screen));
            // the first list is the language: English is its first option
            settings.findViewById(R.id.ttUniqueList).performClick();
            // The language dialog can appear after the click returns, so waitFor polls until the
            // latest dialog is showing.
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.layoutAlertDialogList_listView_list);
            options.performItemClick(options.getChildAt(0), 0, 0);
            // The selection's actions must end before confirm is tapped, or the tap is dropped, as
            // in the first test.
            assertTrue(actionsEnded());
            settings.findViewById(R.id.confirmSettings).performClick();

            Intent next = nextStarted(settings);
            assertNotNull("the task list never came back", next);
            // The CONFIGURACOES records the server received contain en_US, which shows that
            // confirming sent the chosen locale.
            assertTrue(server.getReceivedRecords("CONFIGURACOES").contains("en_US"));
            // the task list applies the new locale and recreates itself, the recreation restarting
            // the app (a device skips onPostCreate of that finished screen, Robolectric doesn't):
            // the screen the app shows next carries the new texts
            Robolectric.buildActivity(ActivityTasks.class, next).create();
            Activity tasks = open(next);
            // the workspace's texts sent in English, the built-in ones of the new language
            assertEquals("Search tasks", shadowOf(tasks).getOptionsMenu().findItem(R.id.menuSearchTask).getTitle().toString());
            assertEquals("Sync", LanguageService.getValue(tasks, "general.sync"));

            // the next sync answers in the chosen language too
            assertTrue(actionsEnded());
            // The sync runs from the task list's menu and must end on a task list whose texts are
            // still in English.
            shadowOf(tasks).clickMenuItem(R.id.menuSync);
            next = nextStarted(tasks);
            assertNotNull("the sync never came back to the task list", next);
            tasks = open(next);
            assertEquals("Search tasks", shadowOf(tasks).getOptionsMenu().findItem(R.id.menuSearchTask).getTitle().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void textsComeFromTheWorkspaceThenTheBuiltInDictionaryThenTheKeyItself() {
        // sent by the sync stand-in (LANGUAGE), built into the app (LanguagePT), known nowhere
        assertEquals("Mensagens", LanguageService.getValue(screen, "general.messages"));
        assertEquals("Sair", LanguageService.getValue(screen, "general.exit"));
        // An unknown key comes back unchanged. Its form matches the pattern that assertNoKey
        // rejects on screens.
        assertEquals("chave.desconhecida", LanguageService.getValue(screen, "chave.desconhecida"));
    }

    @Test
    public void theLoginTasksAndSettingsScreensShowTextsNotKeysInEachLanguage() throws Exception {
        // Collects the app's settings string for each language, in loop order, to check at the end
        // that the resources followed each locale.
        List<String> settingsTitles = new ArrayList<>();
        for (String language : new String[] {"pt", "en", "es"}) {
            // a workspace synced in that language; the system then gives the app the resources of the locale it chose
            SystemParametersService parameters = new SystemParametersService(screen);
            SystemParameters systemParameters = parameters.getSystemParameters();
            systemParameters.setLocale(language + "_" + new LanguageService(screen).getCountryLanguage(language));
            parameters.update(systemParameters);
            new LanguageService(screen).setDefaultLocale(language);
            // The resource qualifiers follow the default Locale that setDefaultLocale left, so
            // R.string lookups use that locale. For example, language en with country US adds
            // +en-rUS.
            RuntimeEnvironment.setQualifiers("+" + Locale.getDefault().getLanguage() + "-r" + Locale.getDefault().getCountry());

            // The login intent carries, under the Login class's canonical name, the Login that
            // createLogin builds from two nulls.
            Intent login = new Intent(screen, ActivityLogin.class).putExtra(Login.class.getCanonicalName(), new LoginService(screen).createLogin(null, null));
            Activity tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
            new ActionShowSettings(screen).execute();
            // The whole view tree of each screen is scanned: the login screen, the task list and
            // the settings screen just started.
            for (Activity shown : new Activity[] {open(login), tasks, open(nextStarted(screen))})
                assertNoKey(shown.getWindow().getDecorView());
            Menu menu = shadowOf(tasks).getOptionsMenu();
            // Menu titles are not part of the decor view, so the task list's options menu is
            // checked item by item.
            for (int i = 0; i < menu.size(); i++)
                assertNoKey(menu.getItem(i).getTitle());
            // a text given values, missing from the workspace's synced texts
            assertNoKey(LanguageService.getValue(screen, "message.itensLimit", 10));
            settingsTitles.add(RuntimeEnvironment.getApplication().getString(R.string.settings));
        }
        // The expected order matches the loop: pt, en, es.
        assertEquals(Arrays.asList("Configurações", "Settings", "Configuración"), settingsTitles);
    }

    /**
     * Walks the tree depth first: a TextView's text and hint are checked, and then every child
     * when the view is a ViewGroup. Other views pass unchecked.
     */
    private static void assertNoKey(View view) {
        if (view instanceof TextView) {
            assertNoKey(((TextView) view).getText());
            assertNoKey(((TextView) view).getHint());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            assertNoKey(((ViewGroup) view).getChildAt(i));
    }

    private static void assertNoKey(CharSequence text) {
        // A key is a lowercase letter, then word characters, then at least one dot-separated part.
        // general.sync and message.itensLimit match, while Sync, Search tasks and null pass.
        assertTrue("a language key shown: " + text, text == null || !text.toString().matches("[a-z]\\w*(\\.\\w+)+"));
    }
}
