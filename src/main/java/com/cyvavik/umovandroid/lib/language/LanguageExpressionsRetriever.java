/*
 * Subclasses supply the lookup through findExpression, and both getValue forms build on it, so the
 * key fallback applies before any formatting.
 */
package com.cyvavik.umovandroid.lib.language;

import java.util.Locale;

/**
 * Looks up the text of a language key; a key with no text is returned as it is. Parameters are
 * put in the text's "%s" places, formatted in the locale that setLocale chose.
 */
public abstract class LanguageExpressionsRetriever {

	/**
	 * Static, so one setLocale call changes the formatting of every instance.
	 */
	private static Locale locale = Locale.getDefault();

	public static void setLocale(Locale locale) {
		LanguageExpressionsRetriever.locale = locale;
	}

	protected abstract String findExpression(String expressionKey);

	public String getValue(String expressionKey) {
		String expression = findExpression(expressionKey);
		return expression == null ? expressionKey : expression;
	}

	public String getValue(String expressionKey, Object[] params) {
		String expression = getValue(expressionKey);
		try {
			return String.format(locale, expression, params);
		} catch (RuntimeException e) {
			return expression;
		}
	}
}
