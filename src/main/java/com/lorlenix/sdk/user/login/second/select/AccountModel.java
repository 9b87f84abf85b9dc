/*
 * Defines local account storage (load, save, delete by uid) and a login request whose response
 * goes to an Observer the caller supplies.
 */
package com.lorlenix.sdk.user.login.second.select;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;

import java.util.List;

public interface AccountModel {
    List<UserInfo> loadAccounts();
    void saveAccount(UserInfo info);
    void deleteAccount(String uid);
    void requestLogin(String accountName, String pwd, String loginType, Observer<ResponseBody> observer);
}
