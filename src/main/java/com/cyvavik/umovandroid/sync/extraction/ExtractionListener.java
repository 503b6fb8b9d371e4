/*
 * Called once, before the first package is read, with the size of the package list; a null
 * listener is skipped.
 */
package com.cyvavik.umovandroid.sync.extraction;

/**
 * Told by ExtractionManager how many stored packages it is about to extract.
 */
public interface ExtractionListener {

    void onBeginExtractPackage(int packagesNumberToExtract);
}
