/*
 * Write-only holder nested in ExecutionOnDashboard; the filters array is kept as given, so changes
 * made to it later still show.
 */
package com.cyvavik.umovandroid.model.executionsondashboard;

/**
 * The panel view's structural function and its filters.
 */
public class Props {
	private String structuralFunction;
	private Filters[] filters;

	public void setFilters(Filters[] filters) {
		this.filters = filters;
	}

	public void setStructuralFunction(String structuralFunction) {
		this.structuralFunction = structuralFunction;
	}
}
