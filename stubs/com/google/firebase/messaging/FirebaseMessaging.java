/*
 * Stand-in for Firebase Cloud Messaging's topics (a push service that can't be had here): a
 * subscription lives at the push service, and no message is ever pushed here.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub, whereas Firebase registers the subscription with its servers.
     */
    public void subscribeToTopic(String topic) {
    }
}
