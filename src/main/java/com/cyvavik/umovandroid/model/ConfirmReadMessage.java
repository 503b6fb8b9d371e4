package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

/**
 * Informações de confirmação de leitura de mensagens
 * 
 *
 */
public class ConfirmReadMessage extends BaseEntity implements AutoIncrementIndex {

	/** Date and time of read message*/
	private String dateAndTimeRead;
	
	/** Identificador gerado pelo servidor */
	private long messageId;
	
	/**
	 * Plain counter that defaults to 0. It is not changed anywhere in this class.
	 */
	private long syncCounter;
	
	
	/**
	 * @param dateAndTimeRead the dateAndTimeRead to set
	 */
	public void setDateAndTimeRead(String dateAndTimeRead) {
		this.dateAndTimeRead = dateAndTimeRead;
	}	
	
	/**
	 * @return the dateAndTimeRead
	 */
	public String getDateAndTimeRead() {
		// Kept as a String; no date format is checked here.
		return dateAndTimeRead;
	}
	
	/**
	 * Server identifier of the message whose read is being confirmed.
	 */
	public long getMessageId() {
		return messageId;
	}
	

	public long getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	/**
	 * @param messageId the messageId to set
	 */
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
}
