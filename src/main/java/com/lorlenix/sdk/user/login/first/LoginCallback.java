/*
 * Empty interface with no methods, taken by the LoginPresenterImpl constructor.
 */
package com.lorlenix.sdk.user.login.first;

public interface LoginCallback {
}
