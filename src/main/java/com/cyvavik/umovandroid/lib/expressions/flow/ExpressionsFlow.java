/*
 * Carries the outcome of an expression action: a numeric flow code, a message, and flags for
 * alert, field clearing, toast display and a boolean result. mergeExpressionsFlow folds two of
 * these into a new object, so results of several expressions can be combined pairwise.
 */
package com.cyvavik.umovandroid.lib.expressions.flow;

import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;

/**
 * Representa que tipo de fluxo que a operação requisitada pelo usuário deve 
 * seguir, podendo ser uma navegação de página, alerta, etc.
 */
public class ExpressionsFlow {
		
	private String message = "";
	/**
	 * Compared against 1, 2 and 3 in mergeExpressionsFlow; any other value lands in the merge's
	 * flow 0 branch unless the other side is 3.
	 */
	private byte flow;	
	private boolean playAlert;
	private boolean clearFieldsOfLastShowedPage;
	/**
	 * Defaults to a valid true result; merging can only replace it with false.
	 */
	private BooleanResult booleanResult = BooleanResult.createValidResult(true);
	private boolean showMessageAsToast;
	
	public ExpressionsFlow(byte flow, String message) {
		this(flow, message, false, false);
	}

	private static String createOneMessageFromTwo(String message1, String message2) {
	
		// Joins the two messages with a blank line, e.g. "A" and "B" become "A\n\nB"; a null
		// message is appended as the text "null".
		return new StringBuffer().append(message1).append("\n\n").append(message2).toString();
	}
	
	
	/**
	 * Merge the two ExpressionsFlow in a new one:
	 * <br> - flow 3 in either of them wins, the first one before the second
	 * <br> - two flows 1 give flow 1
	 * <br> - flow 2 with flow 1 or 2 gives flow 2; two flows 2 concatenate their messages
	 * <br> - any other combination gives flow 0
	 * @param expressionsFlow1
	 * @param expressionsFlow2
	 * @return the merged flow
	 */
	public static ExpressionsFlow mergeExpressionsFlow(ExpressionsFlow expressionsFlow1, ExpressionsFlow expressionsFlow2) {
				
		byte flowResult;
		String messageResult;
		boolean playAlertResult;
		
		// Field clearing is kept if either input asks for it, whichever branch picks the flow.
		boolean clearFieldsOfLastShowedPage = expressionsFlow1.isClearFieldsOfLastShowedPage() ||
				expressionsFlow2.isClearFieldsOfLastShowedPage();
		
		// Checking the first object first means that when both are 3, its message and alert win
		// and the second's are dropped.
		if (expressionsFlow1.getFlow() == 3) {
			flowResult = 3;
			messageResult = expressionsFlow1.getMessage();
			playAlertResult = expressionsFlow1.isPlayAlert();
		}
		
		else if (expressionsFlow2.getFlow() == 3) {
			flowResult = 3;
			messageResult = expressionsFlow2.getMessage();
			playAlertResult = expressionsFlow2.isPlayAlert();
		}
		
		else if (expressionsFlow1.getFlow() == 1 && expressionsFlow2.getFlow() == 1) {
			flowResult = 1;
			messageResult = "";
			playAlertResult = false;
		}
		
		else if (expressionsFlow1.getFlow() == 2 && expressionsFlow2.getFlow() == 2) {
			flowResult = 2;
			messageResult = createOneMessageFromTwo(expressionsFlow1.getMessage(), expressionsFlow2.getMessage());
			playAlertResult = expressionsFlow1.isPlayAlert() || expressionsFlow2.isPlayAlert();
		}
		
		else if (expressionsFlow1.getFlow() == 1 && expressionsFlow2.getFlow() == 2) {
			flowResult = 2;
			messageResult = expressionsFlow2.getMessage();
			playAlertResult = expressionsFlow2.isPlayAlert();
		}
		
		else if (expressionsFlow1.getFlow() == 2 && expressionsFlow2.getFlow() == 1) {
			flowResult = 2;
			messageResult = expressionsFlow1.getMessage();
			playAlertResult = expressionsFlow1.isPlayAlert();
		}
		
		else {
			// Example: flow 0 with flow 2 lands here, so the flow 2 message is lost.
			flowResult = 0;
			messageResult = "";
			playAlertResult = false;
		}
		
		ExpressionsFlow expressionsFlowMerged = new ExpressionsFlow(flowResult, messageResult, playAlertResult, clearFieldsOfLastShowedPage);
		
		// The merged object starts with toast on from the constructor, so it is turned off unless
		// both inputs want a toast.
		if (expressionsFlow1.isShowMessageAsToast() && expressionsFlow2.isShowMessageAsToast()) {
			expressionsFlowMerged.setShowMessageAsToast(true);
		} else {
			expressionsFlowMerged.setShowMessageAsToast(false);
		}	
		
		// Otherwise the merged flow keeps the constructor's default valid true, even if an input
		// held an invalid result.
		if (expressionsFlow1.getBooleanResult().isFalse() || expressionsFlow2.getBooleanResult().isFalse()) {
			expressionsFlowMerged.setBooleanResult(BooleanResult.createValidResult(false));			
		} 
		
		return expressionsFlowMerged;
	}
	
	/**
	 * Leaves flow 0, an empty message and showMessageAsToast false, while the other constructors
	 * set it to true.
	 */
	public ExpressionsFlow() {
		
	}
	
	public ExpressionsFlow(byte flow, String message, boolean playAlert) {
		this(flow, message, playAlert, false);
	}
	
	public ExpressionsFlow(byte flow, String message, 
							boolean playAlert, boolean clearFieldsOfLastShowedPage) {
		this.message = message;
		this.flow = flow;
		this.playAlert = playAlert;
		this.clearFieldsOfLastShowedPage = clearFieldsOfLastShowedPage;
		this.showMessageAsToast = true;

	}

	public BooleanResult getBooleanResult() {
		return booleanResult;
	}

	public byte getFlow() {
		return flow;
	}

	public String getMessage() {
		return message;
	}


	public boolean isClearFieldsOfLastShowedPage() {
		return clearFieldsOfLastShowedPage;
	}

	public boolean isPlayAlert() {
		return playAlert;
	}
	
	public boolean isShowMessageAsToast() {
		return showMessageAsToast;
	}

	public void setBooleanResult(BooleanResult result) {
		this.booleanResult = result;
	}

	public void setClearFieldsOfLastShowedPage(boolean clearFieldsOfLastShowedPage) {
		this.clearFieldsOfLastShowedPage = clearFieldsOfLastShowedPage;
	}


	public void setShowMessageAsToast(boolean showMessageAsToast) {
		this.showMessageAsToast = showMessageAsToast;
	}
	
}
