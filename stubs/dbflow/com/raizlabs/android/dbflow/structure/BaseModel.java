// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: the model base class; writes go through the model's adapter
// (found through the DatabaseDefinition that lists it).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> modelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /** Updates the row when it exists, inserts it otherwise. */
    public boolean save() {
        return modelAdapter().save(this);
    }

    /** Returns the new row id, or -1. */
    public long insert() {
        return modelAdapter().insert(this);
    }

    public boolean update() {
        return modelAdapter().update(this);
    }

    public boolean delete() {
        return modelAdapter().delete(this);
    }

    public boolean exists() {
        return modelAdapter().exists(this);
    }
}
