/*
 * Keeps one SQLite table of shape, clarity, color, size-range and integer value rows through the
 * Android open-helper lifecycle. onCreate builds the table from the instance column-name fields,
 * onUpgrade rebuilds it, and insertRAPDATA bulk-writes the same six non-key columns from a
 * prebuilt VALUES string.
 */
package com.selnemex.bluestar.Global.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Table and column names
    public String ID = "_id";
    public String SHAPE = "Shape";
    public String CLARITY = "Clarity";
    public String COLOR = "Color";
    public String FROMSIZE = "FromSize";
    public String TOSIZE = "ToSize";
    public String VALUE = "Value";
    public String TABLE_NAME = "RapDetails";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is INTEGER PRIMARY KEY, so SQLite fills it in when an insert leaves it out.
        String CREATE_RAP_DETAILS_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + ID + " INTEGER PRIMARY KEY, "
                + SHAPE + " TEXT, "
                + CLARITY + " TEXT, "
                + COLOR + " TEXT, "
                + FROMSIZE + " REAL,"
                + TOSIZE + " REAL, "
                + VALUE + " INTEGER);";
        db.execSQL(CREATE_RAP_DETAILS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored row, and the table comes back empty until it is
        // refilled.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    // Data is the ready-made VALUES part, e.g. "(...),(...)"
    public void insertRAPDATA(SQLiteDatabase db, String Data){

        // Data is appended verbatim, so each tuple must give values in the order Shape, Clarity,
        // Color, FromSize, ToSize, Value.
        String sql = "INSERT INTO "+ TABLE_NAME +" ("+SHAPE+","+CLARITY+","+COLOR+","+FROMSIZE+","+TOSIZE+","+VALUE+")"
                +" VALUES " + Data;
        db.execSQL(sql);
    }

}
