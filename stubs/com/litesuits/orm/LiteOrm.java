// Stand-in for the LiteSuits lite-orm library (not served): maps plain model classes (String and
// int and long fields) to tables of a real SQLite database; the table is created on first use.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LiteOrm {
    private final SQLiteDatabase db;
    private final HashSet<Class<?>> tables = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public long insert(Object entity) {
        ContentValues values = values(entity, false);
        long rowId = db.insert(table(entity.getClass()), null, values);
        Field key = key(entity.getClass());
        if (rowId != -1 && key != null && isAuto(key)) {
            try {
                key.set(entity, rowId);
            } catch (IllegalAccessException ignored) {
            }
        }
        return rowId;
    }

    public int insert(Collection<?> list) {
        int n = 0;
        for (Object o : list) if (insert(o) != -1) n++;
        return n;
    }

    public int update(Object entity, ConflictAlgorithm conflict) {
        Field key = key(entity.getClass());
        return db.updateWithOnConflict(table(entity.getClass()), values(entity, true),
                key.getName() + "=?", new String[]{String.valueOf(get(key, entity))}, conflict.sqlite);
    }

    public int update(Collection<?> list) {
        int n = 0;
        for (Object o : list) n += update(o, ConflictAlgorithm.None);
        return n;
    }

    public int delete(Object entity) {
        Field key = key(entity.getClass());
        return db.delete(table(entity.getClass()), key.getName() + "=?", new String[]{String.valueOf(get(key, entity))});
    }

    public int deleteAll(Class<?> clazz) {
        return db.delete(table(clazz), null, null);
    }

    public int delete(Class<?> clazz, WhereBuilder where) {
        return db.delete(table(clazz), where.where, args(where.whereArgs));
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return query(new QueryBuilder<>(clazz));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        ArrayList<T> list = new ArrayList<>();
        Cursor c = db.query(table(qb.clazz), null, qb.where, args(qb.whereArgs), null, null, null, qb.limit);
        try {
            while (c.moveToNext()) {
                T item = qb.clazz.newInstance();
                for (Field f : fields(qb.clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    // Only String, long and int fields are filled from the row here, and a field
                    // of any other type keeps its default, while lite-orm also maps types such as
                    // boolean, double and byte arrays.
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(item, c.getString(i));
                    else if (t == long.class || t == Long.class) f.set(item, c.getLong(i));
                    else if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private synchronized String table(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        String name = t != null ? t.value() : clazz.getSimpleName();
        if (tables.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            String sep = "";
            for (Field f : fields(clazz)) {
                sql.append(sep).append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
                if (f.getAnnotation(PrimaryKey.class) != null)
                    sql.append(isAuto(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                sep = ", ";
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static ArrayList<Field> fields(Class<?> clazz) {
        ArrayList<Field> list = new ArrayList<>();
        // This stub takes only public fields from getFields, so a private field is neither a
        // column nor read back; lite-orm maps declared fields of any visibility.
        for (Field f : clazz.getFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) list.add(f);
        }
        return list;
    }

    private static Field key(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.getAnnotation(PrimaryKey.class) != null) return f;
        return null;
    }

    private static boolean isAuto(Field key) {
        return key.getAnnotation(PrimaryKey.class).value() == PrimaryKey.AssignType.AUTO_INCREMENT;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static ContentValues values(Object entity, boolean withAutoKey) {
        ContentValues values = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            if (!withAutoKey && f.getAnnotation(PrimaryKey.class) != null && isAuto(f)) continue;
            Object v = get(f, entity);
            if (v == null) values.putNull(f.getName());
            else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
            else values.put(f.getName(), String.valueOf(v));
        }
        return values;
    }

    private static String[] args(Object[] args) {
        if (args == null) return null;
        String[] out = new String[args.length];
        for (int i = 0; i < args.length; i++) out[i] = String.valueOf(args[i]);
        return out;
    }
}
