/*
 * A writer fills this holder through its setters and a caller reads it back; success starts false
 * and both texts start null, so a result nobody filled in reads as a failure with no message.
 */
package com.cyvavik.umovandroid.model;

/**
 * The outcome of writing a file: whether it worked, the error message otherwise, and where the
 * file went.
 */
public class WriteFileResult {
	private boolean success;
	private String message;
	private String fileNameWithPath;

	public String getFileNameWithPath() {
		return fileNameWithPath;
	}

	public void setFileNameWithPath(String fileNameWithPath) {
		this.fileNameWithPath = fileNameWithPath;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
