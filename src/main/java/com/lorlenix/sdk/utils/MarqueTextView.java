/*
 * Supplies a TextView that reports itself focused, plus static helpers: fetching text over HTTPS,
 * hiding the soft keyboard when an EditText loses focus, and reading a raw resource as UTF-8.
 * fetchText installs the shared trust manager, which passes each check to the platform default
 * one, only on KitKat and older.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MarqueTextView extends TextView {

	public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueTextView(Context context) {
		super(context);
	}

	/**
	 * TextView runs its marquee ellipsize animation only while focused or selected, so answering
	 * true keeps the text scrolling without taking real input focus.
	 */
	@Override
	public boolean isFocused() {
		// 欺骗系统该控件获取到焦点
		return true;
	}

	// 委托给系统默认的证书校验
	static final X509TrustManager trustManager = new X509TrustManager() {

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			// Each check builds a fresh platform trust manager, so a failure to find one rejects
			// the chain just like a failed validation.
			systemTrustManager().checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			systemTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			// This method can't throw CertificateException, so a failed lookup yields an empty
			// issuer list.
			try {
				return systemTrustManager().getAcceptedIssuers();
			} catch (CertificateException e) {
				return new X509Certificate[] {};
			}
		}

	};

	private static X509TrustManager systemTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default CA store; the first
			// X509TrustManager it offers is returned.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No X509TrustManager available");
	}

	/**
	 * Returns the body as text in the platform default charset, or null on any failure, so that
	 * callers fall back to their bundled text.
	 */
	public static String fetchText(String address) {
		try {
			// The cast means only https addresses work; an http URL throws ClassCastException,
			// which is caught, and null is returned.
			HttpsURLConnection connection = (HttpsURLConnection) new URL(address).openConnection();
			// On API 19 and below the connection gets a TlsSocketFactory built around the
			// delegating trust manager; newer versions keep the default socket factory.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				TlsSocketFactory factory = new TlsSocketFactory(trustManager);
				connection.setSSLSocketFactory(factory);
			}
			InputStream is = connection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(100);
			int i;
			while ((i = bis.read()) != -1) {
				bos.write((byte) i);
			}
			return new String(bos.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	public static void hideKeyboardOnFocusLost(EditText editText){
		// Replaces any focus listener already set on the EditText; when focus leaves, the keyboard
		// for that view's window is hidden if the input method service is available.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager inputMethodManager = (InputMethodManager) ResourceUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (null != inputMethodManager) inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	public static String readRawResource(String name) {
		String rs = null;
		try {
			// Any failure, such as a missing resource, is logged and null is returned.
			InputStream is = ResourceUtil.getContext().getResources().openRawResource(ResourceUtil.getId(name, "raw"));
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			rs = new String(buffer, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}
}
