/*
 * A single instance is built lazily by getInstance. clearInstance drops it, so the next
 * getInstance starts with empty collections. Task ids are kept in a set, so a repeated id is
 * stored once. Sections are kept in a list in the order they were added, and duplicates are kept.
 */
package com.cyvavik.umovandroid.model.hidebyexpressionvalidation;

import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton que mantém as tarefas e seções ocultadas pela validação por expressão.
 */
public class ActivityTasksAndSectionsHiddenByValidationExpression
{
	private static ActivityTasksAndSectionsHiddenByValidationExpression instance;
	private final Set<Long> activityTasksHiddenByValidationExpression = new HashSet<>();
	private final List<Section> sectionsHiddenByValidationExpression = new ArrayList<>();

	/**
	 * Code that still holds the old instance keeps its collections; only later getInstance calls
	 * see a fresh one.
	 */
	public static void clearInstance()
	{
		if( instance != null )
		{
			instance = null;
		}
	}

	public static ActivityTasksAndSectionsHiddenByValidationExpression getInstance()
	{
		if( instance == null )
		{
			instance = new ActivityTasksAndSectionsHiddenByValidationExpression();
		}

		return instance;
	}

	public void addActivityTaskHiddenByValidationExpression(Long activityTaskId)
	{
		activityTasksHiddenByValidationExpression.add(activityTaskId);
	}

	public void addSectionHiddenByValidationExpression(Section section)
	{
		sectionsHiddenByValidationExpression.add(section);
	}

	/**
	 * Clears only the sections; hidden task ids stay until clearInstance.
	 */
	public void clearSectionsHiddenByValidationExpression()
	{
		sectionsHiddenByValidationExpression.clear();
	}


	/**
	 * Returns the live set, so callers that change it change the shared state.
	 */
	public Set<Long> getActivityTasksHiddenByValidationExpression()
	{
		return activityTasksHiddenByValidationExpression;
	}

	public List<Section> getSectionsHiddenByValidationExpression()
	{
		return sectionsHiddenByValidationExpression;
	}
}
