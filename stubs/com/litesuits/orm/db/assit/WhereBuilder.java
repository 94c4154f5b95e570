// Stand-in for the LiteSuits lite-orm library (not served): a WHERE clause with bound arguments.
package com.litesuits.orm.db.assit;

public class WhereBuilder {
    public String where;
    public Object[] whereArgs;

    public static WhereBuilder create() {
        return new WhereBuilder();
    }

    public WhereBuilder where(String where, Object[] whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }
}
