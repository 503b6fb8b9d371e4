/*
 * Binds the multimedia subclasses built on this class to the ttmultimedia_new layout by passing it
 * to the TTMultiMedia constructor; the class adds no other behaviour.
 */
package com.cyvavik.umovandroid.component.multimedia;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

public abstract class TTMultiMediaNew extends TTMultiMedia {
    protected TTMultiMediaNew(Field sectionField, TaskExecutionManager pTaskExecutionManager) {
        super(sectionField, R.layout.ttmultimedia_new, pTaskExecutionManager);
    }

}
