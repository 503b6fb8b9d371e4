/*
 * Keeps a list field's parallel lists aligned while they are reordered. The constructor zips them,
 * entry by entry, into CodeAndDescription elements. doOrder shuffles or sorts those elements as
 * whole units, and each getter then unzips one column in the new order. Call doOrder before the
 * getters, or they return the original order.
 */
package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders a list field's parallel lists (identifiers, values, object ids and grid row values) in
 * step: shuffled when the field asks for it, otherwise sorted as {@link CodeAndDescription} compares
 * them (by the grid ordination column, or by the dataset column the field names).
 */
public class DatasetColumnOrderOrShuffleOnListFieldManager {

    private final Field field;
    /**
     * One element per identifier; these elements are what keep the identifier, value, object id
     * and row values of an entry together.
     */
    private final List<CodeAndDescription> elements = new ArrayList<CodeAndDescription>();

    public DatasetColumnOrderOrShuffleOnListFieldManager(Field field, List<String> identifiers, List<String> values, List<String> objectsIds,
                                                         List<String> orderColumnValues, List<List<String>> externalValues) {
        this.field = field;
        // The identifiers set the count, and values must be at least as long, or get(i) throws.
        // Example: 3 identifiers with 2 object ids gives the third element a null object id.
        for (int i = 0; i < identifiers.size(); i++) {
            elements.add(new CodeAndDescription(field, identifiers.get(i), values.get(i),
                    i < objectsIds.size() ? objectsIds.get(i) : null,
                    i < orderColumnValues.size() ? orderColumnValues.get(i) : null,
                    externalValues != null && i < externalValues.size() ? externalValues.get(i) : new ArrayList<String>()));
        }
    }

    /**
     * The choice follows the field's isShuffleListField flag each time, so a shuffled field gives
     * a different order on every call.
     */
    public void doOrder() {
        if (field.isShuffleListField()) {
            Collections.shuffle(elements);
        } else {
            // Sorting uses CodeAndDescription's own ordering, which is given the field and the
            // order column value at construction.
            Collections.sort(elements);
        }
    }

    /**
     * Each getter builds a new list, so changing it leaves the elements alone. The order column
     * values go into sorting only and have no getter.
     */
    public List<String> getOrderedIdentifiers() {
        List<String> identifiers = new ArrayList<String>();
        for (CodeAndDescription element : elements) identifiers.add(element.getIdentifier());
        return identifiers;
    }

    public List<String> getOrderedValues() {
        List<String> values = new ArrayList<String>();
        for (CodeAndDescription element : elements) values.add(element.getValue());
        return values;
    }

    public List<String> getOrderedObjectsIds() {
        List<String> objectsIds = new ArrayList<String>();
        for (CodeAndDescription element : elements) objectsIds.add(element.getObjectId());
        return objectsIds;
    }

    public List<List<String>> getExternalValuesList() {
        List<List<String>> externalValues = new ArrayList<List<String>>();
        for (CodeAndDescription element : elements) externalValues.add(element.getGridRowValues());
        return externalValues;
    }
}
