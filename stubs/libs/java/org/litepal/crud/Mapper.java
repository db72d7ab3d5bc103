// Stand-in for LitePal: the object-relational mapping behind DataSupport. Each model class is one
// table named after the class (lower case) with LitePal's own "id integer primary key autoincrement";
// each field of a supported type (String, char, the primitives and their wrappers, Date, byte[]) is a
// column of the same name, except static/transient fields and @Column(ignore = true). A numeric field
// named id or _id mirrors the id column instead of being a column. A field of another model type
// (one-to-one / many-to-one) is a foreign key column "<othertable>_id" in this table; a List of another
// model type (one-to-many) is a column "<thistable>_id" in the other table. Tables and missing columns
// are created on first use. Every call runs under one lock; condition values are bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Mapper {

    private static final String TAG = "LitePal";
    private static final Map<Class<?>, Model> MODELS = new HashMap<>();
    /** Per open database: the classes already checked and the known columns of each table. */
    private static final Map<SQLiteDatabase, Schema> SCHEMAS = new WeakHashMap<>();

    private Mapper() {
    }

    private static final class Schema {
        final Set<Class<?>> ensured = new HashSet<>();
        final Map<String, Set<String>> columns = new HashMap<>();
    }

    private static final class Model {
        final Class<?> type;
        final String table;
        final Map<String, Field> columns = new LinkedHashMap<>();
        final List<Field> toOne = new ArrayList<>();
        final List<Field> toMany = new ArrayList<>();
        Field idField;

        Model(Class<?> type) {
            this.type = type;
            this.table = tableName(type);
            for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    Column column = f.getAnnotation(Column.class);
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || (column != null && column.ignore()) || columns.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    if (f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("_id")) {
                        if (t == int.class || t == Integer.class || t == long.class || t == Long.class) {
                            idField = f;
                        }
                    } else if (sqlType(t) != null) {
                        columns.put(f.getName(), f);
                    } else if (DataSupport.class.isAssignableFrom(t)) {
                        toOne.add(f);
                    } else if (Collection.class.isAssignableFrom(t) && elementModel(f) != null) {
                        // When two models hold Lists of each other (many-to-many), this stub makes
                        // two one-to-many links, each a foreign key column in the other table.
                        // LitePal uses a separate join table for that case.
                        toMany.add(f);
                    }
                }
            }
        }
    }

    private static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String fk(Class<?> target) {
        return tableName(target) + "_id";
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static Model model(Class<?> type) {
        Model m = MODELS.get(type);
        if (m == null) {
            m = new Model(type);
            MODELS.put(type, m);
        }
        return m;
    }

    private static Class<?> elementModel(Field f) {
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) g).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) args[0])) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == byte[].class) return "blob";
        return null;
    }

    // ---- schema ----

    /** Creates the table of a mapped class (LitePal's database creation and upgrade). */
    public static void createTable(SQLiteDatabase db, Class<?> type) {
        synchronized (LitePal.class) {
            ensure(db, model(type));
        }
    }

    /**
     * Unlike LitePal, this stub creates the table of any model class and adds its missing columns
     * on first use. LitePal builds tables only for the classes in the litepal.xml mapping list,
     * and changes columns only when the database version goes up.
     */
    private static void ensure(SQLiteDatabase db, Model m) {
        Schema schema = SCHEMAS.get(db);
        if (schema == null) {
            schema = new Schema();
            SCHEMAS.put(db, schema);
        }
        if (!schema.ensured.add(m.type)) return;
        try {
            Set<String> cols = columns(db, schema, m.table);
            if (cols.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(m.table))
                        .append(" (id integer primary key autoincrement");
                for (Map.Entry<String, Field> e : m.columns.entrySet()) {
                    sql.append(", ").append(q(e.getKey())).append(' ').append(columnDef(e.getValue(), false));
                    cols.add(e.getKey().toLowerCase(Locale.ROOT));
                }
                for (Field f : m.toOne) {
                    if (cols.add(fk(f.getType()))) sql.append(", ").append(q(fk(f.getType()))).append(" integer");
                }
                db.execSQL(sql.append(')').toString());
                cols.add("id");
            } else {
                for (Map.Entry<String, Field> e : m.columns.entrySet()) {
                    if (cols.contains(e.getKey().toLowerCase(Locale.ROOT))) continue;
                    addColumn(db, schema, m.table, e.getKey(), columnDef(e.getValue(), true));
                    Column column = e.getValue().getAnnotation(Column.class);
                    if (column != null && column.unique()) {
                        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + q(m.table + "_" + e.getKey() + "_unique")
                                + " ON " + q(m.table) + " (" + q(e.getKey()) + ")");
                    }
                }
                for (Field f : m.toOne) {
                    addColumn(db, schema, m.table, fk(f.getType()), "integer");
                }
            }
            for (Field f : m.toMany) {
                Model child = model(elementModel(f));
                ensure(db, child);
                addColumn(db, schema, child.table, fk(m.type), "integer");
            }
        } catch (RuntimeException e) {
            schema.ensured.remove(m.type);
            throw e;
        }
    }

    private static Set<String> columns(SQLiteDatabase db, Schema schema, String table) {
        Set<String> cols = schema.columns.get(table);
        if (cols == null) {
            cols = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + q(table) + ")", null)) {
                int name = c.getColumnIndex("name");
                while (c.moveToNext()) cols.add(c.getString(name).toLowerCase(Locale.ROOT));
            }
            schema.columns.put(table, cols);
        }
        return cols;
    }

    private static void addColumn(SQLiteDatabase db, Schema schema, String table, String column, String def) {
        if (columns(db, schema, table).add(column.toLowerCase(Locale.ROOT))) {
            db.execSQL("ALTER TABLE " + q(table) + " ADD COLUMN " + q(column) + " " + def);
        }
    }

    /** SQLite cannot add UNIQUE columns or NOT NULL columns without a default; ensure() adds an index instead. */
    private static String columnDef(Field f, boolean alter) {
        String type = sqlType(f.getType());
        StringBuilder def = new StringBuilder(type);
        Column column = f.getAnnotation(Column.class);
        if (column != null) {
            String value = column.defaultValue();
            if (column.unique() && !alter) def.append(" unique");
            if (!column.nullable() && (!alter || !value.isEmpty())) def.append(" not null");
            if (!value.isEmpty()) {
                boolean number = !type.equals("text") && value.matches("-?\\d+(\\.\\d+)?");
                def.append(" default ").append(number ? value : "'" + value.replace("'", "''") + "'");
            }
        }
        return def.toString();
    }

    // ---- values ----

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(SQLiteStatement st, int index, Object v) {
        if (v == null) st.bindNull(index);
        else if (v instanceof String || v instanceof Character) st.bindString(index, v.toString());
        else if (v instanceof Boolean) st.bindLong(index, (Boolean) v ? 1 : 0);
        else if (v instanceof Float || v instanceof Double) st.bindDouble(index, ((Number) v).doubleValue());
        else if (v instanceof Number) st.bindLong(index, ((Number) v).longValue());
        else if (v instanceof Date) st.bindLong(index, ((Date) v).getTime());
        else if (v instanceof byte[]) st.bindBlob(index, (byte[]) v);
        else st.bindString(index, v.toString());
    }

    private static int execute(SQLiteDatabase db, String sql, List<Object> args) {
        try (SQLiteStatement st = db.compileStatement(sql)) {
            for (int i = 0; i < args.size(); i++) bind(st, i + 1, args.get(i));
            return st.executeUpdateDelete();
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) return null;
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (t == Date.class) return new Date(c.getLong(i));
        return c.getBlob(i);
    }

    private static void assignId(Model m, DataSupport obj, long id) {
        obj.baseObjId = id;
        if (m.idField != null) {
            Class<?> t = m.idField.getType();
            set(m.idField, obj, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        }
    }

    /** The condition clause and its bound values: conditions[0] and conditions[1..]. */
    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null ? "" : " WHERE " + conditions[0];
    }

    private static List<Object> args(String[] conditions) {
        return conditions == null || conditions.length < 2
                ? new ArrayList<>() : new ArrayList<Object>(Arrays.asList(conditions).subList(1, conditions.length));
    }

    // ---- save / update / delete ----

    static boolean save(DataSupport obj) {
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            db.beginTransaction();
            try {
                write(db, obj);
                db.setTransactionSuccessful();
                return true;
            } catch (SQLException e) {
                Log.e(TAG, "save failed", e);
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Inserts the object, or updates its row when it is saved; then links the saved items of its lists to it. */
    private static void write(SQLiteDatabase db, DataSupport obj) {
        Model m = model(obj.getClass());
        ensure(db, m);
        boolean insert = !obj.isSaved();
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        for (Map.Entry<String, Field> e : m.columns.entrySet()) {
            Object v = get(e.getValue(), obj);
            if (insert && v == null) continue;
            cols.add(q(e.getKey()));
            vals.add(v);
        }
        for (Field f : m.toOne) {
            DataSupport target = (DataSupport) get(f, obj);
            if (target != null && target.isSaved()) {
                cols.add(q(fk(f.getType())));
                vals.add(target.getBaseObjId());
            }
        }
        if (insert) {
            StringBuilder sql = new StringBuilder("INSERT INTO ").append(q(m.table));
            if (cols.isEmpty()) {
                sql.append(" DEFAULT VALUES");
            } else {
                sql.append(" (").append(String.join(",", cols)).append(") VALUES (?");
                for (int i = 1; i < cols.size(); i++) sql.append(",?");
                sql.append(')');
            }
            try (SQLiteStatement st = db.compileStatement(sql.toString())) {
                for (int i = 0; i < vals.size(); i++) bind(st, i + 1, vals.get(i));
                long id = st.executeInsert();
                if (id <= 0) throw new SQLException("insert into " + m.table + " failed");
                assignId(m, obj, id);
            }
        } else if (!cols.isEmpty()) {
            vals.add(obj.getBaseObjId());
            execute(db, "UPDATE " + q(m.table) + " SET " + String.join("=?,", cols) + "=? WHERE id = ?", vals);
        }
        for (Field f : m.toMany) {
            Collection<?> items = (Collection<?>) get(f, obj);
            if (items == null) continue;
            Model child = model(elementModel(f));
            for (Object item : items) {
                if (item instanceof DataSupport && ((DataSupport) item).isSaved()) {
                    execute(db, "UPDATE " + q(child.table) + " SET " + q(fk(m.type)) + " = ? WHERE id = ?",
                            Arrays.<Object>asList(obj.getBaseObjId(), ((DataSupport) item).getBaseObjId()));
                }
            }
        }
    }

    /** Updates every row matching conditions with this object's values, or saves it when none matches. */
    static boolean saveOrUpdate(DataSupport obj, String[] conditions) {
        if (conditions == null || conditions.length == 0) return save(obj);
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            Model m = model(obj.getClass());
            db.beginTransaction();
            try {
                ensure(db, m);
                List<Long> ids = new ArrayList<>();
                try (Cursor c = db.rawQuery("SELECT id FROM " + q(m.table) + where(conditions), stringArgs(conditions))) {
                    while (c.moveToNext()) ids.add(c.getLong(0));
                }
                if (ids.isEmpty()) {
                    write(db, obj);
                }
                for (long id : ids) {
                    obj.baseObjId = id;
                    write(db, obj);
                }
                db.setTransactionSuccessful();
                return true;
            } catch (SQLException e) {
                Log.e(TAG, "saveOrUpdate failed", e);
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    private static String[] stringArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static int delete(DataSupport obj) {
        if (!obj.isSaved()) return 0;
        int rows = deleteAll(obj.getClass(), new String[]{"id = ?", String.valueOf(obj.getBaseObjId())});
        obj.baseObjId = 0;
        return rows;
    }

    /** Deletes the matching rows and the rows of their lists (one-to-many), as LitePal cascades. */
    static int deleteAll(Class<?> type, String[] conditions) {
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            Model m = model(type);
            ensure(db, m);
            db.beginTransaction();
            try {
                for (Field f : m.toMany) {
                    Model child = model(elementModel(f));
                    execute(db, "DELETE FROM " + q(child.table) + " WHERE " + q(fk(type)) + " IN (SELECT id FROM "
                            + q(m.table) + where(conditions) + ")", args(conditions));
                }
                int rows = execute(db, "DELETE FROM " + q(m.table) + where(conditions), args(conditions));
                db.setTransactionSuccessful();
                return rows;
            } finally {
                db.endTransaction();
            }
        }
    }

    static int updateAll(Class<?> type, ContentValues values, String[] conditions) {
        if (values == null || values.size() == 0) return 0;
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            Model m = model(type);
            ensure(db, m);
            List<String> cols = new ArrayList<>();
            List<Object> vals = new ArrayList<>();
            for (Map.Entry<String, Object> e : values.valueSet()) {
                cols.add(q(e.getKey()));
                vals.add(e.getValue());
            }
            vals.addAll(args(conditions));
            return execute(db, "UPDATE " + q(m.table) + " SET " + String.join("=?,", cols) + "=?" + where(conditions), vals);
        }
    }

    // ---- query ----

    static <T> List<T> find(Class<T> type, String[] conditions, String order, Integer limit, Integer offset, boolean eager) {
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            Model m = model(type);
            ensure(db, m);
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(q(m.table)).append(where(conditions));
            if (order != null && !order.trim().isEmpty()) sql.append(" ORDER BY ").append(order);
            if (limit != null || offset != null) sql.append(" LIMIT ").append(limit != null ? limit : -1);
            if (offset != null) sql.append(" OFFSET ").append(offset);
            return query(db, m, sql.toString(), stringArgs(conditions), eager);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> query(SQLiteDatabase db, Model m, String sql, String[] args, boolean eager) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            Map<String, Integer> index = new HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) index.put(c.getColumnName(i).toLowerCase(Locale.ROOT), i);
            while (c.moveToNext()) {
                DataSupport obj = (DataSupport) newInstance(m.type);
                assignId(m, obj, c.getLong(index.get("id")));
                for (Map.Entry<String, Field> e : m.columns.entrySet()) {
                    Integer i = index.get(e.getKey().toLowerCase(Locale.ROOT));
                    if (i == null) continue;
                    Class<?> t = e.getValue().getType();
                    Object v = read(c, i, t);
                    // NULL gives null, or 0/false for a primitive, whatever the constructor put there.
                    set(e.getValue(), obj, v != null || !t.isPrimitive() ? v : defaultValue(t));
                }
                if (eager) {
                    for (Field f : m.toOne) {
                        Integer i = index.get(fk(f.getType()));
                        if (i == null || c.isNull(i)) continue;
                        Model target = model(f.getType());
                        ensure(db, target);
                        List<Object> found = query(db, target, "SELECT * FROM " + q(target.table) + " WHERE id = ?",
                                new String[]{String.valueOf(c.getLong(i))}, false);
                        if (!found.isEmpty()) set(f, obj, found.get(0));
                    }
                    for (Field f : m.toMany) {
                        Model child = model(elementModel(f));
                        List<Object> items = query(db, child, "SELECT * FROM " + q(child.table) + " WHERE "
                                + q(fk(m.type)) + " = ?", new String[]{String.valueOf(obj.getBaseObjId())}, false);
                        set(f, obj, Set.class.isAssignableFrom(f.getType()) ? new HashSet<>(items) : items);
                    }
                }
                list.add((T) obj);
            }
        }
        return list;
    }

    /** The no-argument constructor, else the one with the fewest parameters fed with default values. */
    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (!c.isSynthetic() && (best == null || c.getParameterTypes().length < best.getParameterTypes().length)) {
                    best = c;
                }
            }
            if (best == null) throw new IllegalStateException("no constructor in " + type.getName());
            best.setAccessible(true);
            Class<?>[] params = best.getParameterTypes();
            Object[] values = new Object[params.length];
            for (int i = 0; i < params.length; i++) values[i] = defaultValue(params[i]);
            return best.newInstance(values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (t == String.class) return "";
        if (t == boolean.class || t == Boolean.class) return false;
        if (t == char.class || t == Character.class) return ' ';
        if (t == int.class || t == Integer.class) return 0;
        if (t == long.class || t == Long.class) return 0L;
        if (t == short.class || t == Short.class) return (short) 0;
        if (t == byte.class || t == Byte.class) return (byte) 0;
        if (t == float.class || t == Float.class) return 0f;
        if (t == double.class || t == Double.class) return 0d;
        return null;
    }
}
