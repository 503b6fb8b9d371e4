/*
 * Lets the pager label each tab and tell page kinds apart by number.
 */
package com.cyvavik.umovandroid.fragment.materialdesign;

/**
 * A page of the task screen's pager: its tab title and its kind (0 is a task list).
 */
public interface FragmentInterface {

    int getFragmentType();

    String getTabDescription();
}
