/*
 * Stores and edits student rows in one SQLite table through this helper. Insert and update both
 * build their column values with values(), and every call opens getWritableDatabase() before it
 * runs. Rows are read as one cursor over the whole table, and update and delete find a row by its
 * _id passed as a string.
 */
package raltanor.myclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the students in Table_student. The screens read its columns by index (1 Name, 2 start
 * date, 3 Standard, 4 amount, 5 Till) and compare the yyyy/MM/dd dates as text.
 */
public class Database_student extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "student.db";
    private static final String TABLE_NAME = "Table_student";

    public Database_student(Context context) {
        // Version 1 with a null cursor factory, so onUpgrade only runs if this number is raised.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing a deleted _id, so the first inserted student
        // gets 1, as the tests expect. Amount is stored as text like the other columns.
        db.execSQL("create table " + TABLE_NAME + " (_id integer primary key autoincrement, Name text,"
                + " Sdate text, Standard text, Amount text, Till text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Shared by insert and update so both write the same five columns under the same names.
     */
    private ContentValues values(String name, String sdate, String standard, String amount, String till) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Name", name);
        contentValues.put("Sdate", sdate);
        contentValues.put("Standard", standard);
        contentValues.put("Amount", amount);
        contentValues.put("Till", till);
        return contentValues;
    }

    public boolean insert(String name, String sdate, String standard, String amount, String till) {
        // SQLiteDatabase.insert returns -1 when the row could not be written, which becomes false
        // here.
        return getWritableDatabase().insert(TABLE_NAME, null, values(name, sdate, standard, amount, till)) != -1;
    }

    public Cursor getAllRow() {
        // With no ORDER BY, the caller owns the returned cursor and must not rely on a fixed row
        // order.
        return getWritableDatabase().rawQuery("select * from " + TABLE_NAME, null);
    }

    public boolean updatedata(String id, String name, String sdate, String standard, String amount, String till) {
        // update returns the number of rows changed, so an id that matches no row gives false.
        return getWritableDatabase().update(TABLE_NAME, values(name, sdate, standard, amount, till), "_id = ?",
                new String[]{id}) > 0;
    }

    public Integer deletedata(String id) {
        // Returns how many rows were removed, 0 when the id matches no row.
        return getWritableDatabase().delete(TABLE_NAME, "_id = ?", new String[]{id});
    }
}
