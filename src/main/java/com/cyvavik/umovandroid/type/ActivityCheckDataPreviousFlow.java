package com.cyvavik.umovandroid.type;

/**
 * The screen that opened the check data screen, which its back action returns to.
 */
public enum ActivityCheckDataPreviousFlow {
    UNSPECIFIED,
    SECTION_FIELDS,
    COMPLETED_HISTORICALS_LIST
}
