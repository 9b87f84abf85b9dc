/*
 * Implements the login model with AccountDb for local account storage and ApiRequester for the
 * network call.
 */
package com.lorlenix.sdk.user.login;

import android.database.Cursor;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.db.AccountCursor;
import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;

public class LoginModelImpl implements LoginModel {

    @Override
    public void saveAccount(UserInfo accountInfo) {
        // Saves six fields of the given UserInfo; accountInfo must not be null.
        AccountDb.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void login(String acSign, String sid, String accountFlag, Observer<ResponseBody> callback) {

        // Only the account sign, sid and flag are filled. The other parameters are passed as empty
        // strings and a trailing null.
        String model = RequestBuilder.getInstance().buildLoginParams("", "", acSign, sid, accountFlag, "", "", "", "", "", null);

        ApiRequester.getInstance().login(model, accountFlag, callback);
    }

    @Override
    public boolean isAccountEmpty() {
        Cursor accountCursor = AccountDb.queryAccounts();
        // The cursor is closed before returning, and zero rows counts as empty.
        int count = accountCursor.getCount();
        accountCursor.close();
        return count <= 0;
    }

    @Override
    public UserInfo loadAccount() {

        AccountCursor accountCursor = new AccountCursor(AccountDb.queryAccounts());
        UserInfo data = null;
        // Only the first row is read. With no rows, null is returned, and the cursor is closed in
        // both cases.
        if (accountCursor.getCount() > 0) {
            accountCursor.moveToFirst();
            data = accountCursor.getUserInfo();
        }
        accountCursor.close();
        return data;
    }
}
