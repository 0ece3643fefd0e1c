/*
 * Carries an account, a mode value and a signed-in Google account through a Parcel, with a version
 * number stored alongside them.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    public final int version;
    public final Account account;
    public final int mode;
    public final GoogleSignInAccount signInAccount;

    /**
     * Fixes version at 2; the four-argument constructor takes an explicit version instead.
     */
    public SignInRequest(Account account, int mode, GoogleSignInAccount signInAccount) {

        this.version = 2;
        this.account = account;
        this.mode = mode;
        this.signInAccount = signInAccount;
    }

    public SignInRequest(int version, Account account, int mode, GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.mode = mode;
        this.signInAccount = signInAccount;
    }

    /**
     * The two int fields are written inline, each as a constant header word followed by its value.
     * account and signInAccount go through ParcelWriter.writeParcelable with ids 2 and 4. All of
     * this sits between beginObjectHeader and finishObjectHeader, so the order here fixes the
     * layout a reader must expect.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        int version = this.version;
        parcel.writeInt(262145);
        parcel.writeInt(version);
        ParcelWriter.writeParcelable(parcel, 2, account, flags, false);
        int mode = this.mode;
        parcel.writeInt(262147);
        parcel.writeInt(mode);
        ParcelWriter.writeParcelable(parcel, 4, signInAccount, flags, false);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
