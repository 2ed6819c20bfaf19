/*
 * Stands in for FinalDb's TableInfo (net.tsz.afinal): how an entity class maps to a table. The
 * table is @Table's name or the class's simple name; the key is the @Id field, else a field named
 * id; every other field of a plain type (String, numbers, boolean) is a column of its own name,
 * inherited ones included, but static, transient and @Transient fields are not.
 */
package net.tsz.afinal.db.table;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableInfo {

    private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(String.class,
            int.class, Integer.class, long.class, Long.class, short.class, Short.class,
            float.class, Float.class, double.class, Double.class, boolean.class, Boolean.class);
    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

    private final String mTableName;
    private final List<Field> mFields = new ArrayList<Field>();
    private Field mIdField;
    private String mIdColumn;

    private TableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : clazz.getSimpleName();
        Field namedId = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(Transient.class) || !COLUMN_TYPES.contains(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                Id id = field.getAnnotation(Id.class);
                if (id != null && mIdField == null) {
                    mIdField = field;
                    mIdColumn = id.column().length() > 0 ? id.column() : field.getName();
                } else {
                    if ("id".equals(field.getName()) && namedId == null) namedId = field;
                    mFields.add(field);
                }
            }
        }
        if (mIdField == null && namedId != null) {
            mFields.remove(namedId);
            mIdField = namedId;
            mIdColumn = namedId.getName();
        }
    }

    public static synchronized TableInfo get(Class<?> clazz) {
        TableInfo info = CACHE.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            CACHE.put(clazz, info);
        }
        return info;
    }

    public String getTableName() {
        return mTableName;
    }

    /** The key field, or null when the class has none. */
    public Field getIdField() {
        return mIdField;
    }

    public String getIdColumn() {
        return mIdColumn;
    }

    /** The other stored fields; each column is named after its field. */
    public List<Field> getFields() {
        return mFields;
    }
}
