/*
 * Maps History objects to rows of one SQLite table keyed by order ID, and back. Every method takes
 * the database from the caller, so opening, closing and transactions stay with the caller; the
 * class keeps no state beyond its shared instance. Writes go through replace, reads build History
 * objects through setToHistory, and every delete funnels into deleteList.
 */
package com.welnozo.otomegame.billing.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DAOHistory {
    private static final String TAG = DAOHistory.class.getSimpleName();

    final static String COL_ORDER_ID = "order_id";
    final static String COL_STATE = "state";
    final static String COL_SIGNATURE = "signature";
    final static String COL_SIGNED_DATA = "signed_data";

    private static final String TABLE_NAME = "HISTORIES";

    /**
     * The order here must match the column indexes read in setToHistory.
     */
    private static final String COLUMNS[] = new String[] {
            COL_ORDER_ID, COL_STATE, COL_SIGNATURE, COL_SIGNED_DATA
    };

    public static DAOHistory getInstance() {
        return instance;
    }

    public static DAOHistory I() {
        return getInstance();
    }

    private DAOHistory() {}
    private static final DAOHistory instance = new DAOHistory();

    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Builds "CREATE TABLE HISTORIES(order_id TEXT, state INTEGER, signature TEXT, signed_data
     * TEXT, PRIMARY KEY (order_id))"; the primary key is what lets replace overwrite a row.
     */
    public String getSQLForCreate() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE " + getTableName() + "(");
        sb.append(COL_ORDER_ID + " TEXT, ");
        sb.append(COL_STATE + " INTEGER, ");
        sb.append(COL_SIGNATURE + " TEXT, ");
        sb.append(COL_SIGNED_DATA + " TEXT, ");
        sb.append("PRIMARY KEY (" + COL_ORDER_ID + ")");
        sb.append(")");

        return sb.toString();
    }

    public void insert(SQLiteDatabase sdb, History item) {
        ContentValues values = new ContentValues();
        values.put(COL_ORDER_ID, item.getOrderID());
        values.put(COL_STATE, item.getState());
        values.put(COL_SIGNATURE, item.getSignature());
        values.put(COL_SIGNED_DATA, item.getSignedData());
        // replace inserts a row, or swaps out the existing row with the same order_id, so
        // inserting an order twice leaves one row holding the later values.
        sdb.replace(getTableName(), null, values);
    }

    /**
     * Shares insert's replace, so it also creates the row when the order is not stored yet.
     */
    public void update(SQLiteDatabase sdb, History item) {
        insert(sdb, item);
    }

    public History select(SQLiteDatabase sdb, String orderID) {
        List<History> list = selectList(sdb, COL_ORDER_ID + " = ?", new String[] { orderID });
        // Returns null when no row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<History> selectList(SQLiteDatabase sdb, String whereClause, String[] whereArgs) {
        List<History> list = new ArrayList<History>();
        Cursor c = sdb.query(getTableName(), COLUMNS,
                whereClause, whereArgs, null, null, null);

        // On an empty result getCount is zero and the loop never reads the cursor, giving an empty
        // list.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            History h = new History();
            setToHistory(h, c);
            list.add(h);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    public List<History> selectListByState(SQLiteDatabase sdb, int state) {
        return selectList(sdb, COL_STATE + " = ?", new String[] { Integer.toString(state) });
    }

    public void deleteList(SQLiteDatabase sdb, String whereClause, String[] whereArgs) {
        sdb.delete(getTableName(), whereClause, whereArgs);
    }

    public void delete(SQLiteDatabase sdb, String orderID) {
        deleteList(sdb, COL_ORDER_ID + " = ?", new String[] { orderID });
    }

    public void deleteAll(SQLiteDatabase sdb) {
        // A null where clause deletes every row of the table.
        deleteList(sdb, null, null);
    }

    public void deleteByOrderIDs(SQLiteDatabase sdb, String orderIDs) {
        // A string with no comma is treated as one order ID and matched exactly on order_id. A
        // list such as "a,b" is split, and each piece is matched inside signed_data instead, so a
        // row is removed when its signed JSON names that order, whatever its order_id holds.
        if (orderIDs.indexOf(",") < 0) {
            delete(sdb, orderIDs);
        } else {
            String[] ids = orderIDs.split(",");
            for (String id : ids) {
                deleteBySignedDataLike(sdb, id);
            }
        }
    }

    public void deleteBySignedDataLike(SQLiteDatabase sdb, String orderID) {
        // matches the "orderId" entry inside the signed JSON data
        String s = "%\"orderId\":\"" + orderID + "\"%";
        // For "a" the pattern is %"orderId":"a"%, which matches any signed data containing that
        // exact key and quoted value.
        deleteList(sdb, COL_SIGNED_DATA + " LIKE ?", new String[] { s });
    }

    public void setToHistory(History history, Cursor cursor) {
        history.setOrderID(cursor.getString(0));
        history.setState(cursor.getInt(1));
        history.setSignature(cursor.getString(2));
        history.setSignedData(cursor.getString(3));
    }

    public void test(SQLiteDatabase wdb) {
        // Wipes every row of the table before and after the round trip, so running it discards any
        // stored history.
        deleteList(wdb, null, null);
        testInsertAndUpdate(wdb);
        deleteList(wdb, null, null);

    }

    private void testInsertAndUpdate(SQLiteDatabase wdb) {
        // test insert & select
        History ss = new History();
        ss.setOrderID("order1");
        ss.setState(1);
        ss.setSignature("sig1");
        ss.setSignedData("sd1");
        insert(wdb, ss);
        History ss1 = select(wdb, "order1");

        ss1.setState(0);
        update(wdb, ss1);
        History ss2 = select(wdb, "order1");
    }

}
