/*
 * Two long values, the sync counter and verbas, each 0 until set.
 */
package com.cyvavik.umovandroid.model;

/**
 * The sync counter and the verbas number kept between syncs.
 */
public class SyncCounterAndVerbas {
	private long syncCounter;
	/**
	 * The same long type as the verbas of SyncResult, so one can be copied into the other without
	 * conversion.
	 */
	private long verbas;

	public long getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	public long getVerbas() {
		return verbas;
	}

	public void setVerbas(long verbas) {
		this.verbas = verbas;
	}
}
