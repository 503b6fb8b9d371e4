/*
 * Plain data holder with no logic: each setter stores its argument unchanged, and unset fields
 * read as 0, null or false.
 */
package com.cyvavik.umovandroid.lib.vo;

/**
 * One entry of a custom entity.
 */
public class CustomEntityEntry {

	private long id;
	/**
	 * Only stored here; nothing in this class checks it against a CustomEntity's id.
	 */
	private long customEntityId;
	private String alternativeId;
	private String description;
	/**
	 * Carried as a plain flag; this class takes no action on it.
	 */
	private boolean delete;

	public String getAlternativeId() {
		return alternativeId;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public String getDescription() {
		return description;
	}

	public long getId() {
		return id;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long id) {
		this.id = id;
	}
}
