// Stands in for the Firebase Auth credential base class.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
