/*
 * Implementers give a drawable resource id, an icon URL, and two flags that choose between those
 * sources for each record.
 */
package com.cyvavik.umovandroid.model;

/**
 * A record shown as a line of an alert dialog list, with its icon given either by a drawable or
 * by a downloaded image.
 */
public interface Listable {
	int getDrawableResourceId();

	String getUrlIconDownloadForAlertDialogList();

	/**
	 * This flag and mustReturnIconThroughGetDrawableResourceId are separate methods, so an
	 * implementer may return true for both; the interface sets no precedence.
	 */
	boolean mustLoadIconByRecordOnAlertDialogList();

	boolean mustReturnIconThroughGetDrawableResourceId();
}
