// Stand-in for MoPub's repackaged Volley AuthFailureError (com.mopub.volley.AuthFailureError).
package com.mopub.volley;

public class AuthFailureError extends Exception {
    public AuthFailureError(String message) {
        super(message);
    }
}
