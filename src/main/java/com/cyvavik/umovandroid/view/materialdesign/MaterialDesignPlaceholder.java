/*
 * Declares an empty final class with no members in this package.
 */
package com.cyvavik.umovandroid.view.materialdesign;

public final class MaterialDesignPlaceholder {}
