/*
 * Hooks that a DAO calls just before and just after inserting a model.
 */
package com.cyvavik.umovandroid.dao.listener;

/**
 * Called by a DAO around the insert of a row.
 */
public interface CreateListener<Model> {
	void beforeCreate(Model model);

	void afterCreate(Model model);
}
