package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;

import com.cyvavik.umovandroid.model.ChronometerTime;

import org.junit.Test;

/** The chronometer field's time: what it stores as its answer and reads back. */
public class ComponentsDurationTest {

    @Test
    public void storedAnswerReadsBackAsTheSameTime() {
        ChronometerTime time = new ChronometerTime();
        time.setValueAsString("01:02:03");
        assertEquals(3723000, time.toTotalMilliseconds());
        assertEquals("01:02:03", time.toString());
    }

    @Test
    public void aNumberIsTakenAsSeconds() {
        ChronometerTime time = new ChronometerTime();
        time.setValueAsString("3723");
        assertEquals("01:02:03", time.toString());
    }

    @Test
    public void millisecondsCountButAreNotShown() {
        ChronometerTime time = new ChronometerTime();
        time.setValueAsTotalMilliseconds(3723004);
        assertEquals(3723004, time.toTotalMilliseconds());
        assertEquals("01:02:03", time.toString());
    }

    @Test
    public void aDayOrMoreStopsAtTheLastSecondOfTheDay() {
        ChronometerTime time = new ChronometerTime();
        time.setValueAsString("90000");
        assertEquals("23:59:59", time.toString());
    }

    @Test
    public void anAnswerInAnotherFormClearsTheTime() {
        ChronometerTime time = new ChronometerTime();
        time.setValueAsString("01:02:03");
        time.setValueAsString("1:02:03");
        assertEquals("00:00:00", time.toString());
        time.setValueAsString("24:00:00");
        assertEquals("00:00:00", time.toString());
    }
}
