// Stands in for the Firebase Auth provider credential request (obfuscated zzfy).
package com.google.android.gms.internal.firebase_auth;

public class zzfy {
    public final String provider;
    public final String token;

    public zzfy(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
