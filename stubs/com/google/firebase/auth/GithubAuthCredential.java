// Stands in for the Firebase Auth GithubAuthCredential: a(...) turns it into the provider request for a token.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth.zzfy;

public class GithubAuthCredential extends AuthCredential {
    public static zzfy a(GithubAuthCredential credential, String token) {
        return new zzfy("github.com", token);
    }
}
