// Stands in for the Firebase Auth GoogleAuthCredential: a(...) turns it into the provider request for a token.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth.zzfy;

public class GoogleAuthCredential extends AuthCredential {
    public static zzfy a(GoogleAuthCredential credential, String token) {
        return new zzfy("google.com", token);
    }
}
