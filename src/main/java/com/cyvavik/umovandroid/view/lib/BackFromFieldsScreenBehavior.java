package com.cyvavik.umovandroid.view.lib;

/**
 * Plain holder for what the fields screen must do on back. All flags start false and the extra
 * message stays null unless a setter is called.
 */
public class BackFromFieldsScreenBehavior {

	private boolean mustAskConfirmation;
	private boolean mustDeleteData;
	private boolean deleteMessageType;
    private String additionalCustomMessage;

    public boolean isMustAskConfirmation() {
		return this.mustAskConfirmation;
	}
	
	public boolean isMustDeleteData() {
		return this.mustDeleteData;
	}

	public boolean isDeleteMessageType() {
		return this.deleteMessageType;
	}

	public void setMustAskConfirmation(boolean mustAskConfirmation) {
		this.mustAskConfirmation = mustAskConfirmation;
	}
	
	public void setMustDeleteData(boolean mustDeleteData) {
		this.mustDeleteData = mustDeleteData;
	}

	public void setDeleteMessageType(boolean deleteMessageType) {
		this.deleteMessageType = deleteMessageType;
	}

	public String getAdditionalCustomMessage() {
		return additionalCustomMessage;
	}

	public void setAdditionalCustomMessage(String additionalCustomMessage) {
		this.additionalCustomMessage = additionalCustomMessage;
	}
}
