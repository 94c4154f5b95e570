/*
 * Wraps one LiteOrm database as a lazily created process-wide instance and offers generic insert,
 * query, update and delete helpers keyed by entity class. Each helper does nothing when the ORM
 * failed to open, and the query helpers then return null instead of a list. Only delete and insert
 * catch errors themselves; the other helpers let ORM exceptions reach the caller.
 */
package com.lorriria.nt.ability.plugin.bi_report;

import android.content.Context;
import android.util.Log;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.List;

/**
 * 保存bi数据到本地数据库 数据库名字为：StorageBIData.db
 */
public class DataBaseMgr {
    /**
     * Set by getInstance; the constructor is public, so other instances can still be made
     * directly.
     */
    public static DataBaseMgr mDataBaseMgr;
    private LiteOrm liteOrm;

    public DataBaseMgr(Context context) {
        try {
            // If opening throws, liteOrm stays null and every helper below becomes a no-op.
            this.liteOrm = LiteOrm.newSingleInstance(context, "StorageBIData.db");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static DataBaseMgr getInstance(Context context) {
        if (mDataBaseMgr == null) {
            synchronized (DataBaseMgr.class) {
                // Only the application context is passed on, so the shared instance does not keep
                // the caller's context alive.
                if (mDataBaseMgr == null) mDataBaseMgr = new DataBaseMgr(context.getApplicationContext());
            }
        }
        return mDataBaseMgr;
    }

    public <T> void delete(T t) {
        try {
            if (this.liteOrm != null) {
                this.liteOrm.delete(t);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public <T> void deleteAll(Class<T> cls) {
        if (this.liteOrm != null) {
            this.liteOrm.deleteAll(cls);
        }
    }

    public <T> void deleteWhere(Class<T> cls, String column, String[] values) {
        if (this.liteOrm != null) {
            // The clause is "column=?" with column concatenated as text, so it must be a real
            // column name; only values are bound to the placeholder.
            WhereBuilder where = WhereBuilder.create();
            where.where(column + "=?", values);
            this.liteOrm.delete(cls, where);
        }
    }

    public <T> List<T> getQueryAll(Class<T> cls) {
        if (this.liteOrm != null) {
            return this.liteOrm.query(cls);
        }
        return null;
    }

    public <T> List<T> getQueryByWhere(Class<T> cls, String column, String[] values) {
        if (this.liteOrm != null) {
            QueryBuilder<T> query = new QueryBuilder<>(cls);
            query.where(column + "=?", values);
            return this.liteOrm.query(query);
        }
        return null;
    }

    public <T> List<T> getQueryByWhereLength(Class<T> cls, String column, String[] values, int start, int length) {
        if (this.liteOrm != null) {
            QueryBuilder<T> query = new QueryBuilder<>(cls);
            query.where(column + "=?", values);
            // start is the row offset and length the maximum row count, so start 20 with length 10
            // returns matches 21 to 30.
            query.limit(start, length);
            return this.liteOrm.query(query);
        }
        return null;
    }

    public <T> void insert(T t) {
        try {
            if (this.liteOrm != null) {
                this.liteOrm.insert(t);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            Log.e("DataBaseMgr", e.getMessage());
        }
    }

    public <T> void insertAll(List<T> list) {
        if (this.liteOrm != null) {
            this.liteOrm.insert(list);
        }
    }

    public <T> void update(T t) {
        if (this.liteOrm != null) {
            // Replace means a row that clashes on a unique key is overwritten instead of failing
            // the update.
            this.liteOrm.update(t, ConflictAlgorithm.Replace);
        }
    }

    public <T> void updateALL(List<T> list) {
        if (this.liteOrm != null) {
            this.liteOrm.update(list);
        }
    }
}
