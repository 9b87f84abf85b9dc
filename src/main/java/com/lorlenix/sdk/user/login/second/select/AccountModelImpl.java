/*
 * Backs AccountModel with the AccountDb store and the ApiRequester login call.
 */
package com.lorlenix.sdk.user.login.second.select;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.db.AccountCursor;
import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class AccountModelImpl implements AccountModel {

    @Override
    public List<UserInfo> loadAccounts() {
        List<UserInfo> localAccounts = new ArrayList<>();
        // Rows are read from first to last. On an empty result moveToFirst fails and isAfterLast
        // is already true, as with a standard Android Cursor, so an empty list comes back.
        AccountCursor cursor = new AccountCursor(AccountDb.queryAll());
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                localAccounts.add(cursor.getUserInfo());
                cursor.moveToNext();
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return localAccounts;
    }

    @Override
    public void saveAccount(UserInfo info) {
        AccountDb.save(info.getUid(), info.getAccount(), info.getPwd(), info.getToken(),
                info.getLoginType(), info.getPhone());
    }

    @Override
    public void deleteAccount(String uid) {
        // The selection is parameterised, and every row whose uid matches is removed.
        AccountDb.delete("uid = ?", new String[]{uid});
    }

    @Override
    public void requestLogin(String accountName, String pwd, String loginType, Observer<ResponseBody> observer) {
        // Only account name, password and login type are filled in; loginType also goes to login
        // itself.
        ApiRequester.getInstance().login(RequestBuilder.getInstance().buildLoginBody("", "", accountName, pwd,
                loginType, "", "", "", "", "", null), loginType, observer);
    }
}
