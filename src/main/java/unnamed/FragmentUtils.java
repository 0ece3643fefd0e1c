/*
 * Static helpers that add fragments to an activity's containers, find them again, remove them, pop
 * the back stack and show dialog fragments for loading, storage access, errors and unlocking. Each
 * fragment added here is tagged with its class name, and findFragment, clearFragment and
 * removeFragment look it up by that same tag. The two error dialogs first call clearFragment for
 * their own class, then pass message and code in a Bundle under shared keys. An
 * IllegalStateException from a commit or pop is printed and swallowed, so callers go on as if the
 * call had succeeded. AbsViewClickWrapper is a Parcelable holder of optional dialog listeners,
 * passed as a fragment argument.
 */
package unnamed;

import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View.OnClickListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrGeneralFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockFragment;

import photogridmaker.photocollage.photogrid.R;

public class FragmentUtils {
    /**
     * If instantiate yields null, nothing else runs and null is returned. An IllegalStateException from the
     * final transaction call is printed and swallowed, so the caller still receives the fragment.
     */
    public static Fragment addFragmentAnimated(AppCompatActivity activity, Class<?> cls,
                                            Bundle bundle, int containerId, boolean addToBackStack, boolean animated) {
        Fragment fragment = Fragment.instantiate(activity, cls.getName());
        if (fragment != null) {
            fragment.setArguments(bundle);
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            if (animated) {
                // Custom animations only apply to operations recorded after them, so this call
                // must come before add.
                transaction.setCustomAnimations(R.anim.at, R.anim.ar);
            }
            // The class name doubles as the tag, so a second add of the same class leaves two
            // fragments under one tag, and findFragmentByTag returns just one of them.
            transaction.add(containerId, fragment, cls.getName());
            if (addToBackStack) {
                // An unnamed entry: pressing back reverses exactly this add.
                transaction.addToBackStack(null);
            }
            try {
                // commit is asynchronous and throws IllegalStateException once the activity has
                // saved its state. The fragment is then never added but is still returned.
                transaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public static Fragment addFragmentToMainContainer(AppCompatActivity activity, Class<?> cls,
                                                   Bundle bundle, boolean useFirstContainer, boolean addToBackStack, boolean animated) {
        // For example, useFirstContainer true adds into R.id.o_ and false adds into R.id.e5. All
        // other arguments pass through unchanged.
        return addFragmentAnimated(activity, cls, bundle, useFirstContainer ? R.id.o_ : R.id.e5, addToBackStack, animated);
    }

    public static Fragment addFragment(AppCompatActivity activity, Class<?> cls,
                                    Bundle bundle, int containerId, boolean addToBackStack) {
        // Same steps as addFragmentAnimated with animated false, so no custom animations are set.
        Fragment fragment = Fragment.instantiate(activity, cls.getName());
        if (fragment != null) {
            fragment.setArguments(bundle);
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(containerId, fragment, cls.getName());
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public static int getFragmentCount(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // The count is read twice, once for the log and once for the result. Both reads
                // happen on the same thread, so they agree.
                Logger2.log("FragmentFactory", "COUNT=" + fragmentManager.getBackStackEntryCount());
        return fragmentManager.getBackStackEntryCount();
    }

    public static Fragment findFragment(AppCompatActivity appCompatActivity, Class<?> cls) {
        if (appCompatActivity == null) {
            return null;
        }
        FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
        // Matches any fragment carrying this class name as its tag, which is how the add helpers
        // tag them. Gives null when none is present.
        Fragment fragment = supportFragmentManager.findFragmentByTag(cls.getName());
        if (fragment == null) {
            return null;
        }
        return fragment;
    }

    public static void popBackStack(AppCompatActivity appCompatActivity) {
        // The pop is only scheduled here. Any exception is printed, including the
        // NullPointerException from a null activity.
        try {
            FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
            // No name with the inclusive flag pops every back stack entry.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Body identical to removeFragment. Does nothing for a null activity or when no fragment
     * carries the tag. The top back stack entry is popped at once (callers close the page opened
     * last, which was added with it), so the page is destroyed and no longer counted by
     * getFragmentCount. An
     * IllegalStateException from popBackStackImmediate() is swallowed, but the finally block still
     * runs transaction.commit(), and anything that throws is not caught.
     */
    public static void clearFragment(AppCompatActivity activity, Class<?> cls) {
        if (activity == null) {
            return;
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag(cls.getName());
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The removal is only recorded here. It takes effect in the finally commit, after the
        // immediate pop below has already run.
        transaction.remove(fragment);
        try {
            // On an empty back stack this pops nothing and returns false. The remove is still
            // committed.
            supportFragmentManager.popBackStackImmediate();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            transaction.commit();
        }
    }

    /**
     * Same steps as clearFragment, so the same order of pop and commit applies.
     */
    public static void removeFragment(AppCompatActivity appCompatActivity, Class<?> cls) {
        if (appCompatActivity == null) {
            return;
        }
        FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag(cls.getName());
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.remove(fragment);
        try {
            supportFragmentManager.popBackStackImmediate();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            transaction.commit();
        }
    }

    public static AllowStorageAccessFragment showAllowStorageAccessFragment(AppCompatActivity activity) {
        AllowStorageAccessFragment allowStorageAccessFragment =
                (AllowStorageAccessFragment) Fragment.instantiate(activity, AllowStorageAccessFragment.class.getName(), null);
        allowStorageAccessFragment.showDialog(activity.getSupportFragmentManager());
        return allowStorageAccessFragment;
    }

    public static BaseDialogFragment showDialogFragment(AppCompatActivity activity) {
        // A new loading dialog is made on every call, tagged with its class name. If show throws,
        // the dialog is still returned, though it was never shown.
        BaseDialogFragment dialogFragment = new LoadingDialogFragment();
        try {
            dialogFragment.show(activity.getSupportFragmentManager(), LoadingDialogFragment.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialogFragment;
    }

    public static void showErrorFragment(AppCompatActivity activity, String errMessage, int errCode) {
        // If an ErrGeneralFragment is present, this removes it and also pops the top back stack
        // entry, so earlier error dialogs do not pile up.
        clearFragment(activity, ErrGeneralFragment.class);

        Bundle bundle = new Bundle();
        // showErrorInfoCodeFragment uses these same two keys.
        bundle.putString("error report description", errMessage);
        bundle.putInt("error info code", errCode);

        CommonDialogFragment dialogFragment =
                (CommonDialogFragment) Fragment.instantiate(activity, ErrGeneralFragment.class.getName(), bundle);
        dialogFragment.showDialog(activity.getSupportFragmentManager());
    }


    public static void showErrorInfoCodeFragment(AppCompatActivity activity, String errMsg, int infoCode, AbsViewClickWrapper viewClickWrapper) {
        clearFragment(activity, ErrInfoCodeFragment.class);
        Bundle b = new Bundle();

        b.putString("error report description", errMsg);
        b.putInt("error info code", infoCode);
        // The wrapper travels as a Parcelable argument under the key "AbsViewClickWrapper".
        b.putParcelable("AbsViewClickWrapper", viewClickWrapper);

        CommonDialogFragment dialogFragment = (CommonDialogFragment)
                Fragment.instantiate(activity, ErrInfoCodeFragment.class.getName(), b);
        dialogFragment.showDialog(activity.getSupportFragmentManager());
    }

    public static void showUnLockFragment(AppCompatActivity activity, RemoteResource remoteResource, String from) {
        // Instantiated without arguments. The bean and source are then set directly on the new
        // fragment's fields.
        Fragment fragment = Fragment.instantiate(activity, UnLockFragment.class.getName());
        if (null != fragment) {
            UnLockFragment f = (UnLockFragment) fragment;
            // A null or empty from throws after instantiation, so nothing gets added.
            if (TextUtils.isEmpty(from)) {
                throw new IllegalArgumentException("from must not be null");
            }
            f.mStoreBean = remoteResource;
            f.mSource = from;
            // mProFrom is chosen by the runtime type of remoteResource. For example, a FontBean
            // gives "ProFont". A type not listed leaves mProFrom unchanged.
            if (f.mStoreBean instanceof BackgroundBean) {
                f.mProFrom = "ProBG";
            } else if (f.mStoreBean instanceof ItemBean) {
                f.mProFrom = "ProFilter";
            } else if (f.mStoreBean instanceof FontBean) {
                f.mProFrom = "ProFont";
            } else if (f.mStoreBean instanceof PageConfig) {
                f.mProFrom = "ProPoster";
            } else if (f.mStoreBean instanceof StickerGroupItem) {
                f.mProFrom = "ProSticker";
            }
            // The event text joins two fixed labels with mProFrom and mSource.
            Analytics.logEvent(f.getContext(), SharedHelper.newBuilder("显示解锁弹窗：").append(f.mProFrom).append(",来源：")
                    .append(f.mSource).toString());
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.m, R.anim.n);
        // Tagged with the class name and placed on the back stack, so back or popBackStack removes
        // it with the custom animation.
        transaction.add(R.id.of, fragment, UnLockFragment.class.getName());
        transaction.addToBackStack(null);
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses override only the listeners they need. Each default returns null, meaning that
     * listener is not set.
     */
    public abstract static class AbsViewClickWrapper implements Parcelable {

        public OnClickListener getClickListener() {
            return null;
        }

        public OnClickListener getAltClickListener() {
            return null;
        }

        public OnDismissListener getDismissListener() {
            return null;
        }

        public OnCancelListener getCancelListener() {
            return null;
        }

        /**
         * One static Bundle is shared by every subclass and instance. getBundleString reads from
         * it and gets null for an absent key.
         */
        public static final Bundle sharedBundle = new Bundle();

        @Override
        public int describeContents() {
            // Zero declares that the contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public String getBundleString(String key) {
            return sharedBundle.getString(key);
        }
    }

    /**
     * Opens the system settings page of this app, where a permission denied for good can be
     * granted.
     */
    public static void openAppSettings(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        // The Uri has the form "package:" followed by this app's package name, which picks the app
        // whose details screen opens.
        android.content.Intent intent = new android.content.Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.getPackageName(), null));
        try {
            // If no activity can handle the intent, ActivityNotFoundException is printed and the
            // call does nothing.
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Pops every back stack entry, closing all panels added through these helpers. */
    public static void removeAllFragments(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Unlike popBackStack, this pops synchronously, so the stack is already empty on
            // return. It catches only IllegalStateException.
            activity.getSupportFragmentManager().popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
