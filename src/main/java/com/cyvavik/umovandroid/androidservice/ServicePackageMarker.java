/*
 * Declares an empty final class in this package with no members.
 */
package com.cyvavik.umovandroid.androidservice;

public final class ServicePackageMarker {
}
