// Stands in for the Firebase Auth zzg: a(...) turns it into the provider request for a token.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth.zzfy;

public class zzg extends AuthCredential {
    public static zzfy a(zzg credential, String token) {
        return new zzfy("oauth", token);
    }
}
