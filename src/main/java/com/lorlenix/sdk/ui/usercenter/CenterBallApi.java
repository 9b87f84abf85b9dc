/*
 * Marker interface with no methods; CenterBallManager below implements it.
 */
package com.lorlenix.sdk.ui.usercenter;

public interface CenterBallApi {
}
