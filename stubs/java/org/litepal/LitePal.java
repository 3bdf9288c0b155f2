/* Stand-in for org.litepal.LitePal (LitePal 3.x), which is not served: a working replacement on
   Android's SQLite with only the members this app calls. initialize(Context) must be called once
   (from the Application) before any other call; it reads assets/litepal.xml. */
package org.litepal;

import android.content.Context;

import org.litepal.crud.Mapper;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        Mapper.init(context);
    }

    /** conditions[0] is the where clause with ? placeholders, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** All rows of the class's table (ids given: only those rows), ordered by id. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return Mapper.query(modelClass, null, null);
        }
        StringBuilder in = new StringBuilder(Mapper.ID).append(" IN (");
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "" : ",").append(ids[i]);
        }
        return Mapper.query(modelClass, in.append(')').toString(), null);
    }
}
