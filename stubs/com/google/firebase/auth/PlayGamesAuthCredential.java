// Stands in for the Firebase Auth PlayGamesAuthCredential: a(...) turns it into the provider request for a token.
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth.zzfy;

public class PlayGamesAuthCredential extends AuthCredential {
    public static zzfy a(PlayGamesAuthCredential credential, String token) {
        return new zzfy("playgames.google.com", token);
    }
}
