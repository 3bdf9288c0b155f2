/* Part of the stand-in for LitePal (org.litepal, not served): the SQLite side of the replacement.
   Not a LitePal class; it holds the open database, maps model classes to tables by reflection
   (non-static fields of simple types, superclass fields included, @Column(ignore = true) skipped)
   and reads/writes rows. Used by org.litepal.LitePal, FluentQuery and LitePalSupport. */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one SQLiteOpenHelper, opened by init, which must run before db() or any table call. Each
 * model class maps to a table named by its lower-cased simple name, with one column per persisted
 * field plus an autoincrement id. FIELDS caches each class's field list. READY marks classes whose
 * table was already checked in this run, so ensureTable reads the schema once per class until init
 * clears it. values turns an object into ContentValues, and query builds new instances from cursor
 * rows, setting the row id on LitePalSupport instances.
 */
public final class Mapper {
    public static final String ID = "id";

    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Set<Class<?>> READY = new HashSet<>();

    private Mapper() {
    }

    /**
     * Reads assets/litepal.xml (dbname, version, mapping list) and opens the database. A second
     * call (a new Application in the same VM, as under Robolectric) opens that context's database.
     */
    public static synchronized void init(Context context) {
        READY.clear();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String dbName = "litepal";
        int version = 1;
        final List<String> mappings = new ArrayList<>();
        try (InputStream in = app.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot read assets/litepal.xml", e);
        }
        if (!dbName.toLowerCase(Locale.ROOT).endsWith(".db")) {
            dbName = dbName + ".db";
        }
        helper = new SQLiteOpenHelper(app, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Unlike LitePal, which reshapes tables when the version rises, nothing happens here.
            // ensureTable only creates tables and adds missing columns, so columns of removed or
            // renamed fields stay in the database.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tables and new columns are brought up to date in ensureTable on first use.
            }
        };
        for (String name : mappings) {
            try {
                ensureTable(Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("LitePal: mapping class not found: " + name, e);
            }
        }
    }

    public static SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** Persisted fields of c: its own and its superclasses' up to LitePalSupport. */
    static synchronized List<Field> fields(Class<?> c) {
        List<Field> list = FIELDS.get(c);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                Column col = f.getAnnotation(Column.class);
                if (col != null && col.ignore()) {
                    continue;
                }
                String name = column(f);
                // Fields named id or _id get no column and are never filled from the row. LitePal,
                // by contrast, writes the row id into such a field; here only baseObjId holds it.
                if (name.equals(ID) || name.equals("_id") || !names.add(name)) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        list = Collections.unmodifiableList(list);
        FIELDS.put(c, list);
        return list;
    }

    /** Creates the table of c, or adds the columns it lacks. */
    static synchronized void ensureTable(Class<?> c) {
        if (READY.contains(c)) {
            return;
        }
        SQLiteDatabase db = db();
        String table = table(c);
        Set<String> existing = new HashSet<>();
        try (Cursor cur = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIdx = cur.getColumnIndex("name");
            while (cur.moveToNext()) {
                existing.add(cur.getString(nameIdx).toLowerCase(Locale.ROOT));
            }
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        } else {
            for (Field f : fields(c)) {
                if (!existing.contains(column(f))) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column(f) + " " + sqlType(f.getType()));
                }
            }
        }
        READY.add(c);
    }

    static ContentValues values(Object o) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(o.getClass())) {
            Object v;
            try {
                v = f.get(o);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String k = column(f);
            if (v == null) {
                cv.putNull(k);
            } else if (v instanceof Boolean) {
                cv.put(k, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                cv.put(k, ((Date) v).getTime());
            } else if (v instanceof Character) {
                cv.put(k, String.valueOf(v));
            } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                cv.put(k, ((Number) v).intValue());
            } else if (v instanceof Long) {
                cv.put(k, (Long) v);
            } else if (v instanceof Float || v instanceof Double) {
                cv.put(k, ((Number) v).doubleValue());
            } else if (v instanceof byte[]) {
                cv.put(k, (byte[]) v);
            } else {
                cv.put(k, v.toString());
            }
        }
        return cv;
    }

    private static void read(Object o, Field f, Cursor cur, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cur.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(o, null);
            }
            return;
        }
        if (t == int.class || t == Integer.class) {
            f.set(o, cur.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(o, cur.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(o, cur.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(o, (byte) cur.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(o, cur.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(o, cur.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(o, cur.getDouble(i));
        } else if (t == Date.class) {
            f.set(o, new Date(cur.getLong(i)));
        } else if (t == char.class || t == Character.class) {
            String s = cur.getString(i);
            if (s != null && !s.isEmpty()) {
                f.set(o, s.charAt(0));
            }
        } else if (t == byte[].class) {
            f.set(o, cur.getBlob(i));
        } else {
            f.set(o, cur.getString(i));
        }
    }

    /** Rows of c's table matching where/args (where may be null), as new instances of c. */
    public static <T> List<T> query(Class<T> c, String where, String[] args) {
        ensureTable(c);
        List<T> result = new ArrayList<>();
        try (Cursor cur = db().query(table(c), null, where, args, null, null, ID)) {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = fields(c);
            int idIdx = cur.getColumnIndex(ID);
            while (cur.moveToNext()) {
                T o = ctor.newInstance();
                for (Field f : fields) {
                    int i = cur.getColumnIndex(column(f));
                    if (i >= 0) {
                        read(o, f, cur, i);
                    }
                }
                if (o instanceof LitePalSupport) {
                    ((LitePalSupport) o).baseObjId = cur.getLong(idIdx);
                }
                result.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot build " + c.getName()
                    + " (it needs a no-argument constructor)", e);
        }
        return result;
    }

    /** Splits LitePal-style conditions: [0] is the where clause, the rest are its arguments. */
    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
