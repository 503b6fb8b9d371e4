/*
 * Deletion hooks for a DAO. The All variants take no arguments and cover a delete of every row.
 */
package com.cyvavik.umovandroid.dao.listener;

import java.util.List;

/**
 * Called by a DAO around a delete; the list holds the rows matched before they were deleted.
 */
public interface DeletionListener<Model> {
	void beforeDelete(List<Model> models);

	void afterDelete(List<Model> models);

	void beforeDeleteAll();

	void afterDeleteAll();
}
