/*
 * Stores links from an activity task to its ancestor activity tasks in ANCESTORACTIVITYTASK, each
 * link tagged with an AncestorActivityTaskType. A link is identified by its pair of activity task
 * id and ancestor id; the type is not part of that identity. Queries and deletes are scoped to one
 * activity task.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.AncestorActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.type.AncestorActivityTaskType;

public class AncestorActivityTaskDAO extends DAO<AncestorActivityTask> {

	private static final String COLUMN_ACTIVITY_TASK_ID = "activityTaskId";
	private static final String COLUMN_ANCESTOR_ACTIVITY_TASK_ID = "ancestorActivityTaskId";
	private static final String COLUMN_TYPE = "type";

	public AncestorActivityTaskDAO(Context context) {
	    super("ANCESTORACTIVITYTASK", context);
    }

    /**
     * Removes every ancestor link of the given activity task, whatever its type.
     */
    public DataResult<AncestorActivityTask> deleteByActivityTaskId(long id) {
        return this.delete(new Criteria(COLUMN_ACTIVITY_TASK_ID, id));
    }

    /**
     * Orders results by activity task first and then by ancestor id.
     */
    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[] {COLUMN_ACTIVITY_TASK_ID, COLUMN_ANCESTOR_ACTIVITY_TASK_ID};
    }

    /**
     * Returns only the links of the given activity task whose type identifier matches;
     * ancestorActivityTaskType must not be null.
     */
    public DataResult<AncestorActivityTask> retrieveByActivityTaskIdAndType(long activityTaskId, AncestorActivityTaskType ancestorActivityTaskType) {
    	return this.retrieve(
    		new Criteria(COLUMN_ACTIVITY_TASK_ID, activityTaskId)
	       	  .and(COLUMN_TYPE, ancestorActivityTaskType.getIdentifier())
    	);
    }

    /**
     * A row is matched by the combination of activityTaskId and ancestorActivityTaskId. Two links
     * with the same pair but different types therefore count as the same row.
     */
    @Override
	protected Criteria getDefaultCriteriaToCompare(AncestorActivityTask ancestoractivitytask) {
		return new Criteria(COLUMN_ACTIVITY_TASK_ID, ancestoractivitytask.getActivityTaskId())
           .and(COLUMN_ANCESTOR_ACTIVITY_TASK_ID, ancestoractivitytask.getAncestorActivityTaskId());
	}

	@Override
	protected AncestorActivityTask readFromCursor(Cursor cursor) {
		final AncestorActivityTask ancestoractivitytask = new AncestorActivityTask();

        ancestoractivitytask.setActivityTaskId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ACTIVITY_TASK_ID)));
        ancestoractivitytask.setAncestorActivityTaskId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ANCESTOR_ACTIVITY_TASK_ID)));
        // The type is stored as its int identifier and converted back with parseByIdentifier.
        ancestoractivitytask.setType(AncestorActivityTaskType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE))));

        return ancestoractivitytask;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(AncestorActivityTask ancestoractivitytask, ContentValues contentValues) {
		contentValues.put(COLUMN_ACTIVITY_TASK_ID, ancestoractivitytask.getActivityTaskId());
		contentValues.put(COLUMN_ANCESTOR_ACTIVITY_TASK_ID, ancestoractivitytask.getAncestorActivityTaskId());
        // getType must not be null, because getIdentifier is called on it.
        contentValues.put(COLUMN_TYPE, ancestoractivitytask.getType().getIdentifier());
	}

}
