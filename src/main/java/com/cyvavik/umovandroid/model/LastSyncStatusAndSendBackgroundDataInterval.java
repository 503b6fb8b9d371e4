/*
 * Bundles two values so that one return can carry both: whether the last sync succeeded, and the
 * current interval for sending background data. They read false and 0 until set.
 */
package com.cyvavik.umovandroid.model;

public class LastSyncStatusAndSendBackgroundDataInterval {

private boolean lastSuccessfulSync;
private int currentSendBackgroundDataInterval;

public int getCurrentSendBackgroundDataInterval() {
	return currentSendBackgroundDataInterval;
}

public boolean isLastSuccessfulSync() {
	return lastSuccessfulSync;
}

public void setCurrentSendBackgroundDataInterval(int currentSendBackgroundDataInterval) {
	this.currentSendBackgroundDataInterval = currentSendBackgroundDataInterval;
}

public void setLastSuccessfulSync(boolean lastSuccessfulSync) {
	this.lastSuccessfulSync = lastSuccessfulSync;
}

}
