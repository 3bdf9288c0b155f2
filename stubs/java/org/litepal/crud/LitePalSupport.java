/* Stand-in for org.litepal.crud.LitePalSupport (LitePal 3.x), which is not served: a working
   replacement on Android's SQLite with only the members this app calls (save, updateAll, delete,
   isSaved). Tables come from the model's fields by reflection (see Mapper). */
package org.litepal.crud;

import android.content.ContentValues;

public class LitePalSupport {
    /** Row id of this object; 0 while it is not saved. Not a column of its own (the id column). */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or updates its row if it was saved or loaded before. */
    public synchronized boolean save() {
        try {
            Mapper.ensureTable(getClass());
            ContentValues cv = Mapper.values(this);
            if (baseObjId > 0) {
                int n = Mapper.db().update(Mapper.table(getClass()), cv, Mapper.ID + " = ?",
                        new String[]{String.valueOf(baseObjId)});
                if (n > 0) {
                    return true;
                }
            }
            long id = Mapper.db().insert(Mapper.table(getClass()), null, cv);
            if (id > 0) {
                baseObjId = id;
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes every column of this object to the rows matching the conditions ([0] = where clause
     * with ?, the rest its arguments; none = all rows). Returns the number of rows changed.
     */
    public synchronized int updateAll(String... conditions) {
        Mapper.ensureTable(getClass());
        return Mapper.db().update(Mapper.table(getClass()), Mapper.values(this),
                Mapper.where(conditions), Mapper.args(conditions));
    }

    /** Deletes this object's row. Returns the number of rows deleted (0 if it was never saved). */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        Mapper.ensureTable(getClass());
        int n = Mapper.db().delete(Mapper.table(getClass()), Mapper.ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }
}
