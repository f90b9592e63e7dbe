// Stands in for the Firebase Auth UserInfo interface (obfuscated zzy).
package com.google.firebase.auth;

public interface zzy {
}
