// Stand-in for Firebase Cloud Messaging (not served).
package com.google.firebase.messaging;

public class RemoteMessage {
}
