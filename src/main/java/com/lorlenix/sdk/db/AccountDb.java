/*
 * Keeps the device's saved accounts in one SQLite table keyed by uid, opened lazily through db()
 * with the context from ResourceUtil. saveAccount and saveCredentials both stamp the row with the
 * current time, and queryAccounts sorts by that stamp, newest first. save and saveLoginRecord only
 * call saveAccount, and queryAll only calls queryAccounts.
 */
package com.lorlenix.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * The accounts saved on this device, one row per uid, the most recent login first.
 */
public class AccountDb extends SQLiteOpenHelper {

    static final String TABLE = "accounts";
    static final String UID = "uid";
    static final String ACCOUNT = "account";
    static final String PWD = "pwd";
    static final String TOKEN = "token";
    static final String LOGIN_TYPE = "login_type";
    static final String PHONE = "phone";
    static final String TIMESTAMP = "timestamp";

    /**
     * Created on the first db() call and then shared; db()'s class lock guards its creation.
     */
    private static AccountDb instance;

    private AccountDb(Context context) {
        // Version 1; onUpgrade is empty, so a version change keeps the existing table as it is.
        super(context, "wy_accounts.db", null, 1);
    }

    private static synchronized SQLiteDatabase db() {
        if (instance == null) {
            instance = new AccountDb(ResourceUtil.getContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, and that is what lets CONFLICT_REPLACE in saveAccount overwrite
        // an account's earlier row.
        db.execSQL("CREATE TABLE " + TABLE + " (" + UID + " TEXT PRIMARY KEY, " + ACCOUNT + " TEXT, " + PWD + " TEXT, "
                + TOKEN + " TEXT, " + LOGIN_TYPE + " TEXT, " + PHONE + " TEXT, " + TIMESTAMP + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves the account under its uid, replacing an earlier row of the same uid.
     */
    public static void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put(UID, uid);
        values.put(ACCOUNT, account);
        values.put(PWD, pwd);
        values.put(TOKEN, token);
        values.put(LOGIN_TYPE, loginType);
        values.put(PHONE, phone);
        values.put(TIMESTAMP, System.currentTimeMillis());
        // Replacing drops the old row and inserts this one, so every column, including the
        // timestamp, takes the new values; for example, logging in again as uid "u1" leaves a
        // single "u1" row, now first in queryAccounts.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void save(String uid, String account, String pwd, String token, String loginType, String phone) {
        saveAccount(uid, account, pwd, token, loginType, phone);
    }

    public static void saveLoginRecord(String uid, String account, String pwd, String token, String loginType, String remark) {
        // The remark is stored in the phone column.
        saveAccount(uid, account, pwd, token, loginType, remark);
    }

    /**
     * Keeps the new token of a saved account and makes it the most recent.
     */
    public static void saveCredentials(String uid, String token) {
        ContentValues values = new ContentValues();
        values.put(TOKEN, token);
        values.put(TIMESTAMP, System.currentTimeMillis());
        // Only changes an existing row; for an unknown uid nothing is written and no row is
        // created.
        db().update(TABLE, values, UID + " = ?", new String[]{uid});
    }

    public static void delete(String whereClause, String[] whereArgs) {
        // The clause is passed through as given; under SQLite's rules a null clause deletes every
        // row.
        db().delete(TABLE, whereClause, whereArgs);
    }

    public static Cursor queryAccounts() {
        // The caller owns the returned cursor and must close it; AccountCursor can read its rows.
        return db().query(TABLE, null, null, null, null, null, TIMESTAMP + " DESC");
    }

    public static Cursor queryAll() {
        return queryAccounts();
    }
}
