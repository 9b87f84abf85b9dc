/*
 * Stand-in for the gateway auth service's log switch (sign-in service, not rebuilt).
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    /**
     * The switch is ignored here; the real SDK turns its logging on or off.
     */
    public void setLoggerEnable(boolean enable) {
    }
}
