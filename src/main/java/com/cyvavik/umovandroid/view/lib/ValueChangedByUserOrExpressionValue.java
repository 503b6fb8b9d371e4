package com.cyvavik.umovandroid.view.lib;

/**
 * Told by a field component when its value changes, by the user or by a value expression.
 */
public interface ValueChangedByUserOrExpressionValue {

	void onValueChangedByExpressionValue();

	void onValueChangedByUser();
}
