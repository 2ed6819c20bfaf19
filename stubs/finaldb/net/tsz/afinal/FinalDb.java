/*
 * Stands in for FinalDb (net.tsz.afinal): a small ORM over Android's SQLite. Each entity class
 * has a table (see TableInfo), made when the class is first used. Values go in as bound
 * parameters; a where clause or SQL string handed in by a caller is used as given. Null fields
 * are left out of inserts and updates, so an update never clears a column.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.db.table.TableInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    private static final String TAG = "FinalDb";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final Context mContext;
    private final SQLiteDatabase mDb;
    private final boolean mDebug;
    private final Set<String> mCreatedTables = new HashSet<String>();

    private FinalDb(Context context, String dbName, boolean debug, int version, final DbUpdateListener listener) {
        mContext = context;
        mDebug = debug;
        mDb = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made as their classes are first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                listener.onUpgrade(db, oldVersion, newVersion);
            }
        }.getWritableDatabase();
    }

    /** One open database per name (for the running application); a version change runs the listener. */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                              DbUpdateListener listener) {
        Context app = context.getApplicationContext();
        FinalDb db = INSTANCES.get(dbName);
        if (db == null || db.mContext != app || !db.mDb.isOpen()) {
            db = new FinalDb(app, dbName, isDebug, dbVersion, listener);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    public void save(Object entity) {
        insert(entity);
    }

    /** Saves the entity and writes the generated key back into its key field. */
    public void saveBindId(Object entity) {
        long rowId = insert(entity);
        Field idField = table(entity.getClass()).getIdField();
        if (idField != null && isAutoKey(idField)) setValue(entity, idField, rowId);
    }

    /** Updates the row with the entity's key. */
    public void update(Object entity) {
        TableInfo table = table(entity.getClass());
        debug("update " + table.getTableName() + " by key");
        mDb.update(table.getTableName(), values(table, entity, false), table.getIdColumn() + "=?",
                new String[]{String.valueOf(getValue(entity, table.getIdField()))});
    }

    /** Updates the rows the caller's where clause picks. */
    public void update(Object entity, String where) {
        TableInfo table = table(entity.getClass());
        debug("update " + table.getTableName() + " where " + where);
        mDb.update(table.getTableName(), values(table, entity, false), where, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        return query(clazz, where, null, orderBy, null);
    }

    /** Like findAllByWhere with an order, but only length rows from offset on. */
    public <T> List<T> findWhere(Class<T> clazz, String where, String orderBy, int offset, int length) {
        return query(clazz, where, null, orderBy, offset + "," + length);
    }

    /** The row with this key, or null. */
    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, table(clazz).getIdColumn() + "=?", new String[]{String.valueOf(id)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        TableInfo table = table(clazz);
        debug("delete " + table.getTableName() + " where " + where);
        mDb.delete(table.getTableName(), where, null);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo table = table(clazz);
        debug("delete " + table.getTableName() + " by key");
        mDb.delete(table.getTableName(), table.getIdColumn() + "=?", new String[]{String.valueOf(id)});
    }

    public int count(Class<?> clazz, String where) {
        TableInfo table = table(clazz);
        debug("count " + table.getTableName() + " where " + where);
        return (int) DatabaseUtils.queryNumEntries(mDb, table.getTableName(), where);
    }

    /** Runs the caller's own SQL. */
    public void executeUpdateSql(String sql) {
        debug(sql);
        mDb.execSQL(sql);
    }

    /** The key last generated for the class's table, or 0 when none was. */
    public int getLastSaveId(Class<?> clazz) {
        TableInfo table = table(clazz);
        Cursor cursor = mDb.rawQuery("SELECT seq FROM sqlite_sequence WHERE name=?", new String[]{table.getTableName()});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private long insert(Object entity) {
        TableInfo table = table(entity.getClass());
        debug("insert " + table.getTableName());
        return mDb.insertOrThrow(table.getTableName(), null, values(table, entity, true));
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy, String limit) {
        TableInfo table = table(clazz);
        debug("select " + table.getTableName() + " where " + where + " order by " + orderBy + " limit " + limit);
        Cursor cursor = mDb.query(table.getTableName(), null, where, args, null, null, orderBy, limit);
        List<T> list = new ArrayList<T>();
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field[] columns = new Field[cursor.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                String name = cursor.getColumnName(i);
                if (name.equals(table.getIdColumn())) columns[i] = table.getIdField();
                for (Field field : table.getFields()) {
                    if (field.getName().equals(name)) columns[i] = field;
                }
            }
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i] != null && !cursor.isNull(i)) readColumn(cursor, i, entity, columns[i]);
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The table for the class, made on first use with one column per stored field. */
    private TableInfo table(Class<?> clazz) {
        TableInfo table = TableInfo.get(clazz);
        synchronized (mCreatedTables) {
            if (mCreatedTables.add(table.getTableName())) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.getTableName()).append("\" (");
                Field id = table.getIdField();
                if (id != null) {
                    sql.append('"').append(table.getIdColumn()).append(isAutoKey(id)
                            ? "\" INTEGER PRIMARY KEY AUTOINCREMENT" : "\" TEXT PRIMARY KEY");
                }
                for (Field field : table.getFields()) {
                    if (sql.charAt(sql.length() - 1) != '(') sql.append(", ");
                    sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
                }
                sql.append(')');
                debug(sql.toString());
                mDb.execSQL(sql.toString());
            }
        }
        return table;
    }

    private static ContentValues values(TableInfo table, Object entity, boolean insert) {
        ContentValues values = new ContentValues();
        Field id = table.getIdField();
        if (insert && id != null && !isAutoKey(id)) putValue(values, table.getIdColumn(), getValue(entity, id));
        for (Field field : table.getFields()) {
            putValue(values, field.getName(), getValue(entity, field));
        }
        return values;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) return;
        if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Double || value instanceof Float) values.put(column, ((Number) value).doubleValue());
        else if (value instanceof Number) values.put(column, ((Number) value).longValue());
        else values.put(column, value.toString());
    }

    private static void readColumn(Cursor cursor, int i, Object entity, Field field) throws IllegalAccessException {
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) value = cursor.getString(i);
        else if (type == int.class || type == Integer.class) value = cursor.getInt(i);
        else if (type == long.class || type == Long.class) value = cursor.getLong(i);
        else if (type == short.class || type == Short.class) value = cursor.getShort(i);
        else if (type == float.class || type == Float.class) value = cursor.getFloat(i);
        else if (type == double.class || type == Double.class) value = cursor.getDouble(i);
        else value = cursor.getInt(i) != 0;
        field.set(entity, value);
    }

    private static boolean isAutoKey(Field field) {
        Class<?> type = field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        return "INTEGER";
    }

    private static Object getValue(Object entity, Field field) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setValue(Object entity, Field field, long value) {
        try {
            if (field.getType() == int.class || field.getType() == Integer.class) field.set(entity, (int) value);
            else field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void debug(String message) {
        if (mDebug) Log.d(TAG, message);
    }
}
