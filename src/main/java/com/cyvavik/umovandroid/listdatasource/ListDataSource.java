/*
 * Subclasses supply loadData. getData always reloads, while getBufferedData loads on first use and
 * keeps the result until forceRefreshBufferedData reloads it or releaseBuffer drops it. hasData
 * and getFirstElementWhenUniqueListHasOneElement go through the buffer, so either can trigger a
 * load.
 */
package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.ActivityListContent;

/**
 * The rows of a list field. They are read once into a buffer that the list components show
 * until it is refreshed or released.
 */
public abstract class ListDataSource {

	private ActivityListContent bufferedData;

	private String orderColumn;

	/**
	 * Reads the rows from where this source keeps them.
	 */
	protected abstract ActivityListContent loadData();

	public ActivityListContent getData() {
		// Neither reads nor updates the buffer, so each call builds a new content.
		return loadData();
	}

	public ActivityListContent getBufferedData() {
		if (bufferedData == null) {
			bufferedData = loadData();
		}
		return bufferedData;
	}

	public void forceRefreshBufferedData() {
		bufferedData = loadData();
	}

	public void releaseBuffer() {
		bufferedData = null;
	}

	public boolean hasData() {
		// Loads the buffer first if it is empty.
		return !getBufferedData().getElements().isEmpty();
	}

	/**
	 * The only row as a model when the list has exactly one, else null.
	 */
	public SimpleModel getFirstElementWhenUniqueListHasOneElement() {
		ActivityListContent content = getBufferedData();
		if (content.getElements().size() != 1) {
			return null;
		}
		// Builds every parallel column even though only index 0 is read.
		return content.toListableObject().get(0);
	}

	public boolean mustShowListAsGrid() {
		return false;
	}

	public long getCustomEntityId() {
		// Sources not backed by a custom entity answer 0; CustomEntityListDataSource overrides
		// this.
		return 0;
	}

	/**
	 * The column whose values order the rows (the field's grid ordination); empty for none.
	 */
	public void setOrderColumn(String orderColumn) {
		this.orderColumn = orderColumn;
		// Order values are computed while loading, so the buffer is dropped and the next buffered
		// read uses the new column.
		releaseBuffer();
	}

	protected String getOrderColumn() {
		return orderColumn;
	}
}
