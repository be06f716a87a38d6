/*
 * Keeps pay orders in one SQLite table. A lazily made single helper opens the database,
 * insertPayData adds one row per order, and getPayDataList reads every row back into PayData
 * objects in insertion order. Both table methods are synchronized on the one instance, so an
 * insert and a read from different threads do not interleave.
 */
package com.weltaria.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltaria.common.utils.DBTLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The local order table, in the app's SQLite database "dbt_pay.db".
 */
public class PaySqliteHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBT-PayManager";
    private static final String DB_NAME = "dbt_pay.db";
    /**
     * With onUpgrade empty, raising this version would leave an existing table as it is.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "pay_order";

    private static PaySqliteHelper instance;

    private PaySqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized PaySqliteHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the helper held in the static field does not
            // hold on to the caller's activity.
            instance = new PaySqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id gives each row its insertion order, which getPayDataList sorts on.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_num TEXT NOT NULL,"
                + " plt_order_num TEXT, product_id TEXT, product_desc TEXT, product_price REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores one order row.
     */
    public synchronized void insertPayData(PayData payData) {
        ContentValues values = new ContentValues();
        values.put("order_num", payData.orderNum);
        values.put("plt_order_num", payData.pltOrderNum);
        values.put("product_id", payData.productId);
        values.put("product_desc", payData.productDesc);
        values.put("product_price", payData.productPrice);
        // SQLiteDatabase.insert returns -1 instead of throwing when the row can't be stored, for
        // example a null orderNum against the NOT NULL column; the result is only logged.
        long row = getWritableDatabase().insert(TABLE, null, values);
        DBTLogger.LogD(TAG, "insertPayData 订单号:" + payData.orderNum + " 行:" + row);
    }

    /**
     * The stored order rows, oldest first.
     */
    public synchronized List<PayData> getPayDataList() {
        List<PayData> list = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading throws. The column order here fixes
        // the indices 0 to 4 used below.
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"order_num", "plt_order_num", "product_id", "product_desc", "product_price"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                PayData payData = new PayData();
                payData.orderNum = cursor.getString(0);
                payData.pltOrderNum = cursor.getString(1);
                payData.productId = cursor.getString(2);
                payData.productDesc = cursor.getString(3);
                payData.productPrice = cursor.getFloat(4);
                list.add(payData);
            }
        }
        return list;
    }
}
