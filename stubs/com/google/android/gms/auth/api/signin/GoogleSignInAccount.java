// Stand-in for Google Sign-In's account (com.google.android.gms:play-services-auth): there is no
// Google sign-in here, so no account is ever made; only the type, as a Parcelable, as used.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleSignInAccount implements Parcelable {

    private GoogleSignInAccount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
