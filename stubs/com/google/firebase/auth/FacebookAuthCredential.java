// Stands in for the Firebase Auth FacebookAuthCredential: a(...) turns it into the provider request for a token.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth.zzfy;

public class FacebookAuthCredential extends AuthCredential {
    public static zzfy a(FacebookAuthCredential credential, String token) {
        return new zzfy("facebook.com", token);
    }
}
