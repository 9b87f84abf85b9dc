/*
 * Runs three login flows for a view through a model: a visitor login, a re-check of stored account
 * credentials, and a login with a wx code. Each public method hands the model a WyObserver whose
 * onNext parses the response with getBody into a ResultLoginBody. When the status is "ok" and a
 * user is present, it builds or updates a UserInfo and passes it to a private helper, which writes
 * account data through the model and then tells the view. Other outcomes show a message and close
 * the page, except two: a visitor-login network error closes the page silently, and a "relogin"
 * status from the credential check opens the switch-account screen instead.
 */
package com.lorlenix.sdk.user.login.visitor;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.CryptoUtils;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * Holds only the view and model it is built with. Every response arrives through an anonymous
 * WyObserver that reaches the view through these fields.
 */
public class VisitorLoginPresenterImpl implements VisitorLoginPresenter {
   private VisitorLoginView view;
   private VisitorLoginModel repository;

   public VisitorLoginPresenterImpl(VisitorLoginView view, VisitorLoginModel model) {
      this.view = view;
      this.repository = model;
      // Registers itself in the constructor, so the view can call the presenter as soon as it
      // exists. A null view makes this line throw.
      this.view.setPresenter(this);
   }

   /**
    * Called after a successful visitor login. It shows the server-issued account and password,
    * then saves them through the model with the password passed through CryptoUtils.encode and
    * with the visitor login-type string. It reads resultLoginBody.getUser() repeatedly, so the
    * user must be non-null; the caller checks this before calling.
    */
   private void loginVisitorAccount(final UserInfo userInfo, ResultLoginBody resultLoginBody) {
      String account = resultLoginBody.getUser().getName();
      String pwd = resultLoginBody.getUser().getPassword();
      this.view.showAccount(account);
      this.view.showPassword(pwd);
      this.repository.saveAccountInfo(resultLoginBody.getUser().getId(), account, CryptoUtils.encode(pwd), resultLoginBody.getUser().getToken(), ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_visitor", "string")), "");
      // The view is told only after the account is saved. This flow calls handleLoginSuccess,
      // while the other two flows call handleLoginResult.
      this.view.handleLoginSuccess(userInfo, resultLoginBody);
   }

   /**
    * Finishes a credential check. Only uid and token are stored, through saveAccountCredentials,
    * and the account and password are not saved again here.
    */
   private void finishLogin(final UserInfo userinfo, ResultLoginBody body) {
      String uid = body.getUser().getId();
      String token = body.getUser().getToken();
      this.repository.saveAccountCredentials(uid, token);
      this.view.handleLoginResult(userinfo, body);
   }

   /**
    * Saves the same fields as loginVisitorAccount, but with the wx login-type string. It does not
    * show the account or password on the view.
    */
   private void saveWeixinLogin(final UserInfo userInfo, ResultLoginBody resultLoginBody) {
      String account = resultLoginBody.getUser().getName();
      String pwd = resultLoginBody.getUser().getPassword();
      String accountPwd = CryptoUtils.encode(pwd);
      this.repository.saveAccountInfo(resultLoginBody.getUser().getId(), account, accountPwd, resultLoginBody.getUser().getToken(), ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_wx", "string")), "");
      this.view.handleLoginResult(userInfo, resultLoginBody);
   }

   @Override
   public void startVisitorLogin() {
      // onSubscribe keeps no Disposable, so this class holds no handle to the request once it
      // starts.
      this.repository.requestVisitorLogin(new WyObserver<ResponseBody>("") {
         @Override
         public void onComplete() {
            super.onComplete();
         }

         @Override
         public void onError(@NonNull Throwable t) {
            // WyObserver's own onError runs first. The only thing done on the view is closing the
            // page; no message is shown.
            super.onError(t);
            view.closePage();
         }

         @Override
         public void onNext(@NonNull ResponseBody value) {
            super.onNext(value);

            try {
               // A null body goes to the outer else branch. A null status makes equals throw,
               // which the catch below turns into a login-failure message.
               ResultLoginBody resultLoginBody = this.getBody(ResultLoginBody.class);
               if (resultLoginBody != null) {
                  if (resultLoginBody.getStatus().equals("ok")) {
                     if (resultLoginBody.getUser() != null) {
                        // created and report are compared as strings. Only created equal to "1"
                        // runs the registration steps, and inside them, report equal to "1" also
                        // calls fusionRegister with "visitor" and the user id. A null created
                        // value skips both steps.
                        if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                           if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                              FusionUtil.getInstance().fusionRegister("visitor", resultLoginBody.getUser().getId());
                           }

                           // The static listener is optional. When it is set, it receives a
                           // WyUserInfo with only the id and token, before the login steps below
                           // run.
                           if (WySDK.sRegisterAccountListener != null) {
                              WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                              WySDK.sRegisterAccountListener.onRegister(userInfo);
                           }
                        }

                        String uid = resultLoginBody.getUser().getId();
                        String account = resultLoginBody.getUser().getName();
                        String pwd = resultLoginBody.getUser().getPassword();
                        String token = resultLoginBody.getUser().getToken();
                        String type = ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_visitor", "string"));
                        // The UserInfo keeps the password as received; only the copy saved through
                        // the model is encoded. The last argument is the current wall-clock time
                        // in milliseconds.
                        UserInfo userinfo = new UserInfo(uid, account, pwd, token, type, "", System.currentTimeMillis());
                        loginVisitorAccount(userinfo, resultLoginBody);
                     } else {
                        view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        view.closePage();
                     }
                  } else {
                     // Any status other than "ok" shows the server's errmsg unchanged.
                     view.showMsg(resultLoginBody.getErrmsg());
                     LogUtil.log(resultLoginBody.getErrmsg());
                     view.closePage();
                  }
               } else {
                  view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                  view.closePage();
               }
            } catch (Exception exception) {
               // The try covers loginVisitorAccount and the view callbacks too, so an exception
               // thrown there also ends here. It appears as the failure string followed by the
               // exception's toString, and the page closes.
               exception.printStackTrace();
               view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + exception);
               view.closePage();
            }

         }

         @Override
         public void onSubscribe(@NonNull Disposable d) {
         }
      });
   }

   /**
    * Sends the uid, account and password from userinfo to requestTokenCheck for validation.
    */
   @Override
   public void loginWithAccountInfo(final UserInfo userinfo) {
      String uid = userinfo.getUid();
      String account = userinfo.getAccount();
      String pwd = userinfo.getPwd();
      this.repository.requestTokenCheck(uid, account, pwd, new WyObserver<ResponseBody>("") {
         @Override
         public void onComplete() {
            super.onComplete();
         }

         @Override
         public void onError(@NonNull Throwable t) {
            super.onError(t);
            // In this flow an error is both shown and logged, with the Throwable's toString
            // appended.
            view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + t);
            LogUtil.log(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + t);
            view.closePage();
         }

         @Override
         public void onNext(@NonNull ResponseBody value) {
            super.onNext(value);

            try {
               ResultLoginBody resultLoginBody = this.getBody(ResultLoginBody.class);
               if (resultLoginBody != null) {
                  if (resultLoginBody.getStatus().equals("ok")) {
                     if (resultLoginBody.getUser() != null) {
                        // Updates the caller-supplied userinfo in place rather than building a new
                        // one, so any other holder of that object sees the new uid, the new token
                        // and the empty phone.
                        userinfo.setUid(resultLoginBody.getUser().getId());
                        userinfo.setToken(resultLoginBody.getUser().getToken());
                        userinfo.setPhone("");
                        finishLogin(userinfo, resultLoginBody);
                     } else {
                        view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        LogUtil.log(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        view.closePage();
                     }
                  } else if (resultLoginBody.getStatus().equals("relogin")) {
                     // The status checks run in order: "ok", then "relogin", then anything else.
                     // "relogin" leaves the page open and hands the same userinfo to the
                     // switch-account screen.
                     view.showMsg(resultLoginBody.getErrmsg());
                     LogUtil.log(resultLoginBody.getErrmsg());
                     view.openSwitchAccountFragment(userinfo);
                  } else {
                     view.showMsg(resultLoginBody.getErrmsg());
                     LogUtil.log(resultLoginBody.getErrmsg());
                     view.closePage();
                  }
               } else {
                  view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                  LogUtil.log(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                  view.closePage();
               }
            } catch (Exception exception) {
               exception.printStackTrace();
               view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + exception);
               LogUtil.log(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + exception);
               view.closePage();
            }

         }

         @Override
         public void onSubscribe(@NonNull Disposable d) {
         }
      });
   }

   @Override
   public void loginWithWxCode(String code) {
      // Exchanges a wx code for a login. Parsing and the registration steps mirror
      // startVisitorLogin, but the fusion type is "weixin" and saveWeixinLogin finishes the flow.
      this.repository.requestWxLogin(code, new WyObserver<ResponseBody>("") {
         @Override
         public void onComplete() {
            super.onComplete();
         }

         @Override
         public void onError(@NonNull Throwable t) {
            super.onError(t);
            // Errors use the wy_net_work_error string rather than wy_login_fail, so request
            // failures read differently from parse failures in this flow.
            view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_net_work_error", "string")) + ",msg:" + t);
            LogUtil.log(ResourceUtil.getString(ResourceUtil.getResId("wy_net_work_error", "string")) + ",msg:" + t);
            view.closePage();
         }

         @Override
         public void onNext(@NonNull ResponseBody value) {
            super.onNext(value);

            try {
               ResultLoginBody resultLoginBody = this.getBody(ResultLoginBody.class);
               if (resultLoginBody != null) {
                  if (resultLoginBody.getStatus().equals("ok")) {
                     if (resultLoginBody.getUser() != null) {
                        if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                           if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                              // fusionRegister runs only for a newly created user (created "1")
                              // whose report flag is also "1".
                              FusionUtil.getInstance().fusionRegister("weixin", resultLoginBody.getUser().getId());
                           }

                           if (WySDK.sRegisterAccountListener != null) {
                              WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                              WySDK.sRegisterAccountListener.onRegister(userInfo);
                           }
                        }

                        String uid = resultLoginBody.getUser().getId();
                        String account = resultLoginBody.getUser().getName();
                        String pwd = resultLoginBody.getUser().getPassword();
                        String token = resultLoginBody.getUser().getToken();
                        String type = ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_wx", "string"));
                        // The UserInfo keeps the plain password. saveWeixinLogin encodes its own
                        // copy before saving.
                        UserInfo userinfo = new UserInfo(uid, account, pwd, token, type, "", System.currentTimeMillis());
                        saveWeixinLogin(userinfo, resultLoginBody);
                     } else {
                        view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        LogUtil.log(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        view.closePage();
                     }
                  } else {
                     view.showMsg(resultLoginBody.getErrmsg());
                     LogUtil.log(resultLoginBody.getErrmsg());
                     view.closePage();
                  }
               } else {
                  view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                  LogUtil.log(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                  view.closePage();
               }
            } catch (Exception exception) {
               exception.printStackTrace();
               // Exceptions from saveWeixinLogin and the view callbacks land here as well, and are
               // shown, logged and followed by closing the page.
               view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + exception);
               LogUtil.log(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + exception);
               view.closePage();
            }

         }

         @Override
         public void onSubscribe(@NonNull Disposable d) {
         }
      });
   }
}
