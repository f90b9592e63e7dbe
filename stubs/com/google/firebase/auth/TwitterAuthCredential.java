// Stands in for the Firebase Auth TwitterAuthCredential: a(...) turns it into the provider request for a token.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth.zzfy;

public class TwitterAuthCredential extends AuthCredential {
    public static zzfy a(TwitterAuthCredential credential, String token) {
        return new zzfy("twitter.com", token);
    }
}
