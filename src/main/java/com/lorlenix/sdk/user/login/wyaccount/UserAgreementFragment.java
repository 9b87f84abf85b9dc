/*
 * Shows either the user agreement or the privacy policy, chosen by the isUserPrivacy argument, in
 * one of two views: a WebView for a URL or a scrolling TextView for plain text. onCreateView reads
 * the arguments, then initViews binds the widgets and picks the content source from SdkConfig.
 * With isShowDialog set and a default URL configured, it loads the custom URL unless that is empty
 * or equals the wy_config_default_value string. Otherwise an empty text setting falls back to a
 * bundled raw resource, a value ending in ".txt" is fetched on a background thread and handed to
 * agreementTextHandler, and any other value loads in the WebView.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.ui.JsBridge;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.ViewUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * onCreateView passes this to setOnTouchListener, and this class declares only OnClickListener, so
 * the touch listener has to come from BaseFragment.
 */
public class UserAgreementFragment extends BaseFragment implements View.OnClickListener {
   private TextView contentView;
   private TextView titleView;
   /**
    * Both flags default to false and are set only from the arguments in onCreateView, before
    * initViews reads them. With no arguments, the fragment shows the user agreement from one of
    * the text-source paths.
    */
   private boolean userPrivacy = false;
   private LinearLayout rootLayout;
   private TextView agreementTitleView;
   private Button backButton;
   private ScrollView scrollView;
   private WebView webView;
   private boolean showDialog = false;
   /**
    * Built with a Callback and no Looper, so it posts to the Looper of the thread that constructs
    * the fragment, and contentView is updated there rather than on the fetch thread. what 0
    * carries the user agreement and what 1 the privacy policy; empty or null text falls back to
    * the matching raw resource.
    */
   private final Handler agreementTextHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
         String text;
         switch(msg.what) {
         case 0:
            text = (String)msg.obj;
            if (!TextUtils.isEmpty(text)) {
               contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
               contentView.setText(text);
            } else {
               contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
               contentView.setText(MarqueTextView.readRawResource("wy_user_agreement"));
            }
            break;
         case 1:
            text = (String)msg.obj;
            if (!TextUtils.isEmpty(text)) {
               contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
               contentView.setText(text);
            } else {
               contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
               contentView.setText(MarqueTextView.readRawResource("wy_user_privacy"));
            }
         }

         return true;
      }
   });

   private void initViews(View view) {
      this.rootLayout = (LinearLayout)view.findViewById(ResourceUtil.getResId("wy_root_ll", "id"));
      this.agreementTitleView = (TextView)view.findViewById(ResourceUtil.getResId("wy_user_agreement_title_tv", "id"));
      this.titleView = (TextView)view.findViewById(ResourceUtil.getResId("wy_title_tv", "id"));
      this.webView = (WebView)view.findViewById(ResourceUtil.getResId("wy_user_agreement_web", "id"));
      // JavaScript, DOM storage and automatic window opening are turned on, and pages loaded here
      // can call the JsBridge under the name WyGameSdk.
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.addJavascriptInterface(new JsBridge(this.getActivity()), "WyGameSdk");
      // LOAD_NO_CACHE sends every load to the network, so the page shown always comes from the
      // server.
      this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      this.webView.setScrollContainer(true);
      this.webView.setVerticalScrollBarEnabled(true);
      this.webView.setHorizontalScrollBarEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.getSettings().setDomStorageEnabled(true);
      this.webView.requestFocus(View.FOCUS_DOWN);
      this.webView.setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the page's own site loads here, where it reaches the SDK's bridge; a link to
            // another site opens in the browser.
            if ((url.startsWith("http://") || url.startsWith("https://")) && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
               // If view.getUrl() is null, String.valueOf gives the text "null", which parses with
               // no host. Any http(s) link that has a host then takes this branch and opens in the
               // browser.
               ResourceUtil.openBrowser(url);
               return true;
            }
            // Any other scheme, such as a mailto: link, returns true and is neither loaded nor
            // opened. Same-host http(s) links return the default handling and load in this
            // WebView.
            return !url.startsWith("http://") && !url.startsWith("https://") ? true : super.shouldOverrideUrlLoading(view, url);
         }
      });
      this.scrollView = (ScrollView)view.findViewById(ResourceUtil.getResId("wy_user_agreement_scroll", "id"));
      this.contentView = (TextView)view.findViewById(ResourceUtil.getResId("wy_user_agreement_tv", "id"));
      this.backButton = (Button)view.findViewById(ResourceUtil.getResId("wy_back_login_btn", "id"));
      this.backButton.setOnClickListener(this);
      // The privacy branch and the agreement branch below are parallel. On every path, exactly one
      // of webView and scrollView stays visible.
      if (this.userPrivacy) {
         this.agreementTitleView.setText(ResourceUtil.getString(ResourceUtil.getResId("wy_user_privacy", "string")));
         // The URL path needs both showDialog and a non-empty default URL. A custom URL on its own
         // is not enough, because it is checked only inside this branch.
         if (this.showDialog && !TextUtils.isEmpty(SdkConfig.privacyPolicyUrl)) {
            this.webView.setVisibility(View.VISIBLE);
            this.scrollView.setVisibility(View.GONE);
            // A custom URL equal to the wy_config_default_value string counts as unset, the same
            // as an empty one.
            if (!TextUtils.isEmpty(SdkConfig.customPrivacyPolicyUrl) && !SdkConfig.customPrivacyPolicyUrl.equals(ResourceUtil.getString(ResourceUtil.getResId("wy_config_default_value", "string")))) {
               this.webView.loadUrl(SdkConfig.customPrivacyPolicyUrl);
            } else {
               this.webView.loadUrl(SdkConfig.privacyPolicyUrl);
            }
         } else if (TextUtils.isEmpty(SdkConfig.privacyPolicyText)) {
            this.webView.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.contentView.setText(MarqueTextView.readRawResource("wy_user_privacy"));
         } else if (SdkConfig.privacyPolicyText.endsWith(".txt")) {
            this.webView.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            // The fetch runs off the UI thread, and its result reaches contentView only through
            // agreementTextHandler.
            new Thread(new Runnable() {
               @Override
               public void run() {
                  String str = MarqueTextView.fetchText(SdkConfig.privacyPolicyText);
                  Message message = new Message();
                  // what 1 selects the privacy case of the handler, which falls back to
                  // wy_user_privacy when the text is empty.
                  message.what = 1;
                  message.obj = str;
                  agreementTextHandler.sendMessage(message);
               }
            }).start();
         } else {
            this.webView.setVisibility(View.VISIBLE);
            this.scrollView.setVisibility(View.GONE);
            this.webView.loadUrl(SdkConfig.privacyPolicyText);
         }
      } else {
         this.agreementTitleView.setText(ResourceUtil.getString(ResourceUtil.getResId("wy_user_agreement", "string")));
         if (this.showDialog && !TextUtils.isEmpty(SdkConfig.userAgreementUrl)) {
            this.webView.setVisibility(View.VISIBLE);
            this.scrollView.setVisibility(View.GONE);
            // As in the privacy branch, a custom URL equal to the wy_config_default_value string
            // is treated as absent.
            if (!TextUtils.isEmpty(SdkConfig.customUserAgreementUrl) && !SdkConfig.customUserAgreementUrl.equals(ResourceUtil.getString(ResourceUtil.getResId("wy_config_default_value", "string")))) {
               this.webView.loadUrl(SdkConfig.customUserAgreementUrl);
            } else {
               this.webView.loadUrl(SdkConfig.userAgreementUrl);
            }
         } else if (TextUtils.isEmpty(SdkConfig.userAgreementText)) {
            this.webView.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.contentView.setText(MarqueTextView.readRawResource("wy_user_agreement"));
         } else if (SdkConfig.userAgreementText.endsWith(".txt")) {
            this.webView.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
               @Override
               public void run() {
                  String str = MarqueTextView.fetchText(SdkConfig.userAgreementText);
                  Message message = new Message();
                  // what 0 selects the agreement case of the handler, which falls back to
                  // wy_user_agreement when the text is empty.
                  message.what = 0;
                  message.obj = str;
                  agreementTextHandler.sendMessage(message);
               }
            }).start();
         } else {
            this.webView.setVisibility(View.VISIBLE);
            this.scrollView.setVisibility(View.GONE);
            this.webView.loadUrl(SdkConfig.userAgreementText);
         }
      }

      // The title and the root and button styling are applied on every path, after the content
      // source is chosen.
      this.titleView.setText(DensityUtil.getTitleText());
      ViewUtil.styleRoot(this.rootLayout);
      ViewUtil.styleButton(this.backButton);
   }

   /**
    * Creates the fragment with no arguments. To show the privacy policy or take the URL path, set
    * isUserPrivacy or isShowDialog as arguments before onCreateView runs.
    */
   public static UserAgreementFragment newInstance() {
      return new UserAgreementFragment();
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onClick(View v) {
      // The id is looked up by name through ResourceUtil, the same way initViews finds the button.
      if (v.getId() == ResourceUtil.getResId("wy_back_login_btn", "id")) {
         this.goBack();
      }

   }

   @Override
   @Nullable
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(ResourceUtil.getResId("wy_dialog_user_agreement", "layout"), container, false);
      view.setOnTouchListener(this);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.userPrivacy = arguments.getBoolean("isUserPrivacy", false);
         // isShowDialog has no explicit default, so getBoolean gives false when it is missing, the
         // same as isUserPrivacy.
         this.showDialog = arguments.getBoolean("isShowDialog");
      }

      // initViews must run after the arguments are read, because it branches on userPrivacy and
      // showDialog.
      this.initViews(view);
      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }
}
