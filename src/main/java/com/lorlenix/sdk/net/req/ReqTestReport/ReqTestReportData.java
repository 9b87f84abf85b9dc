/*
 * Pairs an event name with a free-text message, both plain Strings that stay null until set.
 */
package com.lorlenix.sdk.net.req.ReqTestReport;

/**
 * One event of the test environment.
 */
public class ReqTestReportData {
    private String event;
    private String message;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
