/* Stand-in for org.litepal.FluentQuery (LitePal 3.x), which is not served: only where(...).find(Class)
   as this app calls it, on Android's SQLite (see org.litepal.crud.Mapper). */
package org.litepal;

import org.litepal.crud.Mapper;

import java.util.List;

public class FluentQuery {
    String[] conditions;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Mapper.query(modelClass, Mapper.where(conditions), Mapper.args(conditions));
    }
}
