/*
 * One topic entry whose topic name, qos and unsubscribe values are kept as strings exactly as set,
 * so the caller must parse any numeric qos or flag meaning.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

public class ResultSubscribePayloadTopics {
    private String qos;
    private String topic;
    private String unsubscribe;

    public String getQos() {
        return qos;
    }

    public String getTopic() {
        return topic;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }

    public void setQos(String qos) {
        this.qos = qos;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUnsubscribe(String unsubscribe) {
        this.unsubscribe = unsubscribe;
    }
}
