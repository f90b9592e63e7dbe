// Stands in for the Firebase Auth user info record (obfuscated zzaf).
package com.google.firebase.auth;

public class zzaf implements zzy {
    public final String uid, displayName, photoUrl, providerId;

    public zzaf(String uid, String displayName, String photoUrl, String providerId) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.providerId = providerId;
    }
}
