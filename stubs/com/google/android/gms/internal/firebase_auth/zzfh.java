// Stands in for the Firebase Auth raw provider user info (obfuscated zzfh): d, e, f are the user id,
// display name and photo URL; h0() is the provider id.
package com.google.android.gms.internal.firebase_auth;

public class zzfh {
    public String d, e, f;
    public String providerId;

    public String h0() {
        return providerId;
    }
}
