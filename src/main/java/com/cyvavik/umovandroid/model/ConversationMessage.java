package com.cyvavik.umovandroid.model;

public class ConversationMessage extends BaseEntity{

	/** Indica o texto da mensagem trocada entre o aplicativo e CenterWeb */
	 private String message;
	 
	 /** Indica o ID original da mensagem no momento da sua criação */
	 private long messageOriginId;
	 
	 /** Indica se é uma resposta ou se é uma mensagem do CenterWeb */
	 private boolean response;
	 
	 /** Indica a hora da criação da mensagem trocada entre o aplicativo e CenterWeb */
	 private String dateAndHour;

	 /**
	 * @return the dateAndHour
	 */
	public String getDateAndHour() {
		// Kept as a String; its format is not checked here.
		return dateAndHour;
	}
	
	 /**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	 /**
	 * @return the messageOriginId
	 */
	public long getMessageOriginId() {
		// Holds the message id from when it was created, kept apart from this entity's own id.
		return messageOriginId;
	}

	 /**
	 * @return the response
	 */
	public boolean isResponse() {
		// true for a reply, false for a message that came from CenterWeb.
		return response;
	}

	 /**
	 * @param dateAndHour the dateAndHour to set
	 */
	public void setDateAndHour(String dateAndHour) {
		this.dateAndHour = dateAndHour;
	}

	 /**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	 /**
	 * @param messageOriginId the messageOriginId to set
	 */
	public void setMessageOriginId(long messageOriginId) {
		this.messageOriginId = messageOriginId;
	}

	 /**
	 * @param response the response to set
	 */
	public void setResponse(boolean response) {
		this.response = response;
	}
}
