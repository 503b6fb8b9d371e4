/*
 * Adds a description to BaseEntity, and toString returns it, so the text shown is the description,
 * or null if it was never set.
 */
package com.cyvavik.umovandroid.model;

public class Guide extends BaseEntity {

private String description;

public String getDescription() {
	return description;
}

public void setDescription(String description) {
	this.description = description;
}

@Override
public String toString() {
	return getDescription();
}

}
