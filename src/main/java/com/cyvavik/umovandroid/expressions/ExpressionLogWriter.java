package com.cyvavik.umovandroid.expressions;

import com.cyvavik.umovandroid.lib.expressions.ExpressionLog;

/**
 * The app's writer of the expression execution log.
 */
public class ExpressionLogWriter implements ExpressionLog.Writer {
}
