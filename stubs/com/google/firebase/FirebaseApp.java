// Stand-in for Firebase's FirebaseApp (com.google.firebase.FirebaseApp).
package com.google.firebase;

public final class FirebaseApp {
    /** isDefaultApp */
    public boolean c() {
        return true;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return true;
    }
}
