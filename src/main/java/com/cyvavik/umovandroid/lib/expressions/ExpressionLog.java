/*
 * Holds an expression and, in beginExecution, records the current time in milliseconds; the Writer
 * set through setWriter is static and so shared by every instance.
 */
package com.cyvavik.umovandroid.lib.expressions;

import com.cyvavik.umovandroid.lib.vo.ExpressionVO;

public class ExpressionLog {
	
	private static Writer writer;

	private ExpressionVO expressionVo;
	
	private long startTime = 0;
	
	public ExpressionLog(ExpressionVO expression) {
		this.expressionVo = expression;
	}
	
	public static void setWriter(Writer writer) {
		ExpressionLog.writer = writer;
	}

	
	public void beginExecution() {
		this.startTime = System.currentTimeMillis();
	}
	
	public void endExecution() {
		System.currentTimeMillis();
	}
	
	public static interface Writer {
	}
}
