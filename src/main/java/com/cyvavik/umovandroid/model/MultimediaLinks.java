/*
 * Describes one multimedia link: a string id, its URL, a date-time text, a media type text and a
 * flag for original image size.
 */
package com.cyvavik.umovandroid.model;

public class MultimediaLinks {
	private String id;
	private String url;
	/**
	 * Date and time are kept as text as set; nothing here parses or formats them.
	 */
	private String dateTime;
	/**
	 * Defaults to false when never set.
	 */
	private boolean originalImageSize;
	private String mediaType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public boolean isOriginalImageSize() {
		return originalImageSize;
	}

	public void setOriginalImageSize(boolean originalImageSize) {
		this.originalImageSize = originalImageSize;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
}
