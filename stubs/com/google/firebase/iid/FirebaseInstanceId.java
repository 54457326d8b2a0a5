/*
 * Stand-in for Firebase instance ids, part of a push service that cannot be reached here (the
 * served package needs a Firebase project and Google's servers to issue a token). The token is an
 * id made once per process, which the app registers with its own server as it would a real one.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
