/*
 * Implements LoginCallback, which declares no methods, so this class has no members.
 */
package com.lorlenix.sdk.user.login.first;

public class DefaultLoginCallback implements LoginCallback {
}
