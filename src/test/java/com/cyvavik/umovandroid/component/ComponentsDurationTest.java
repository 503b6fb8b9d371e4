/*
 * Checks how ChronometerTime parses and formats chronometer answers, how InputFilterWithMinMax
 * accepts digits, and two on-screen behaviours of duration and chronometer fields opened through
 * ComponentsPage under Robolectric.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.ChronometerTime;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.InputFilterWithMinMax;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chronometer field's time: what it stores as its answer and reads back. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsDurationTest {

    @Test
    public void storedAnswerReadsBackAsTheSameTime() {
        ChronometerTime time = new ChronometerTime();
        time.setValueAsString("01:02:03");
        // 1 h + 2 min + 3 s = 3600 + 120 + 3 = 3723 s, that is 3 723 000 ms.
        assertEquals(3723000, time.toTotalMilliseconds());
        assertEquals("01:02:03", time.toString());
    }

    @Test
    public void aNumberIsTakenAsSeconds() {
        ChronometerTime time = new ChronometerTime();
        // A bare 3723 is read as seconds, giving the same time as the test above.
        time.setValueAsString("3723");
        assertEquals("01:02:03", time.toString());
    }

    @Test
    public void millisecondsCountButAreNotShown() {
        ChronometerTime time = new ChronometerTime();
        // The 4 extra milliseconds are kept in the total but dropped from the text.
        time.setValueAsTotalMilliseconds(3723004);
        assertEquals(3723004, time.toTotalMilliseconds());
        assertEquals("01:02:03", time.toString());
    }

    @Test
    public void aDayOrMoreStopsAtTheLastSecondOfTheDay() {
        ChronometerTime time = new ChronometerTime();
        // 90 000 s is 25 h, more than a day, so the text is capped at 23:59:59.
        time.setValueAsString("90000");
        assertEquals("23:59:59", time.toString());
    }

    @Test
    public void anAnswerInAnotherFormClearsTheTime() {
        ChronometerTime time = new ChronometerTime();
        time.setValueAsString("01:02:03");
        // A one-digit hour and an hour of 24 are both rejected, and each resets the time to zero
        // instead of keeping 01:02:03.
        time.setValueAsString("1:02:03");
        assertEquals("00:00:00", time.toString());
        time.setValueAsString("24:00:00");
        assertEquals("00:00:00", time.toString());
    }

    @Test
    public void minutesTypedOverTheSelectedMinutesReplaceThem() throws Exception {
        Field duration = ComponentsPage.field(43, "C", "Tempo de reparo");
        // Input method 2 gives the field the hour, minute and seconds boxes that the test types
        // into.
        duration.setInputMethod(2);
        ActivityFields screen = ComponentsPage.open(duration);
        EditText minutes = ComponentsPage.view(screen, 43).findViewById(R.id.minuteText);
        minutes.append("4");
        minutes.append("5");

        // "45" selected and "3" typed over it: the field then reads 3, in range.
        minutes.getText().replace(0, 2, "3");

        assertEquals("3", minutes.getText().toString());
        assertEquals("00:03:00", ComponentsPage.component(43).getAnswer());
    }

    @Test
    public void aRangeOfTwoDigitNumbersTakesItsFirstDigitAndRefusesWhatCannotReachIt() {
        EditText box = new EditText(ApplicationProvider.getApplicationContext());
        // With a range of 10 to 20, "1" can still grow to 15, so it is kept; "150" exceeds 20, so
        // the "0" is refused; "3" can only become 30 or more, so it is refused.
        box.setFilters(new InputFilter[]{new InputFilterWithMinMax(10, 20)});
        box.append("1");
        box.append("5");
        box.append("0");
        assertEquals("15", box.getText().toString());
        box.setText("");
        box.append("3");
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aSaveUndoneAfterTheChronometerWasPausedLeavesItPausedAtItsTime() throws Exception {
        ActivityFields screen = ComponentsPage.open(ComponentsPage.field(44, "C", "Tempo de espera"));
        TTComponent chronometer = ComponentsPage.component(44);
        View play = ComponentsPage.view(screen, 44).findViewById(R.id.ttchronometer_play_pause_button);
        // The first click starts the chronometer and the second pauses it; settle lets the posted
        // work run so the answer holds the paused time.
        play.performClick();
        ComponentsPage.settle();
        play.performClick();
        ComponentsPage.settle();
        String paused = chronometer.getAnswer();

        // The page's save ends the editing, and a later step of it fails and undoes the save.
        chronometer.onEditingEnded();
        // Two seconds pass between ending and cancelling the edit, so a chronometer still running
        // would show a later time than the paused one.
        Thread.sleep(2000);
        chronometer.onEditingEndedCanceled();
        ComponentsPage.settle();

        assertEquals(paused, chronometer.getAnswer());
    }
}
