/*
 * Counts seconds on a Timer thread and raises a flag once the count reaches timeOutTicks. Callers
 * start it, poll wasTimeOutExceeded, and call stop to end the timer thread.
 */
package com.cyvavik.umovandroid.sync;

import java.util.Timer;
import java.util.TimerTask;

public class TimeOutController {

    private Timer timer;
    private TimerTask timerTask;
    private long timeOutTicks;
    private boolean timeOutExceeded;

    public TimeOutController(long timeOutTicks) {
        this.timeOutTicks = timeOutTicks;
    }

    public void start() {
        timerTask = new TimerTask() {
            private int actualTick = 0;
            @Override
            public void run() {
                actualTick++;
                if (actualTick == timeOutTicks) {
                    timeOutExceeded = true;
                }
            }
        };

        timer = new Timer();
        // The first tick runs at once, so with timeOutTicks 3 the flag is set about two seconds
        // after start.
        timer.schedule(timerTask, 0, 1000);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public boolean wasTimeOutExceeded() {
        return timeOutExceeded;
    }

}
