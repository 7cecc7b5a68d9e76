// Stand-in for DBFlow 4 (raizlabs) on Android's own SQLite: SQLite's ON CONFLICT choices, used by @Unique.
package com.raizlabs.android.dbflow.annotation;

public enum ConflictAction {
    NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
