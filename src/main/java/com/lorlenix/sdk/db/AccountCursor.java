/*
 * Turns the current row of a cursor over AccountDb's table into a UserInfo, finding each column by
 * name so the query's column order does not matter.
 */
package com.lorlenix.sdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.lorlenix.sdk.api.info.UserInfo;

/**
 * Reads the saved account of the current row.
 */
public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    public UserInfo getUserInfo() {
        // A missing column gives index -1, which the getters reject.
        return new UserInfo(getString(getColumnIndex(AccountDb.UID)), getString(getColumnIndex(AccountDb.ACCOUNT)),
                getString(getColumnIndex(AccountDb.PWD)), getString(getColumnIndex(AccountDb.TOKEN)),
                getString(getColumnIndex(AccountDb.LOGIN_TYPE)), getString(getColumnIndex(AccountDb.PHONE)),
                getLong(getColumnIndex(AccountDb.TIMESTAMP)));
    }
}
