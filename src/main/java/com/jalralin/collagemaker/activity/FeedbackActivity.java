package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BaseFeedbackActivity;
import unnamed.FeedbackReason;
import unnamed.StorageAccessListener;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import unnamed.FragmentUtils;
import unnamed.Logger2;
import unnamed.LocaleUtils;
import unnamed.MediaUriUtils;
import unnamed.NotchUtils;
import unnamed.PermissionUtils;
import unnamed.StatusBarUtils;
import unnamed.StringBuilders;

/**
 * Feedback screen built on BaseFeedbackActivity. It offers five unselected reasons and emails the
 * selected tags together with the user's text. It then returns RESULT_OK with "isSendFeedback" set
 * to true. Storage permission decides whether outputUri is set: it is set directly, set after a
 * grant in onRequestPermissionsResult, or the user is sent to an allow-access fragment after an
 * earlier denial. A lifecycle observer applies notch and status-bar handling on every resume.
 */
public class FeedbackActivity extends BaseFeedbackActivity {
    public boolean showStorageRationale;
    public boolean storageFragmentShown;
    public View contentView;

    /**
     * On each ON_RESUME, a notch height of zero or less triggers a fresh request. Otherwise notch
     * mode and status-bar styling are applied with the stored value.
     */
    public final LifecycleObserver lifecycleObserver = new LifecycleObserver() {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            if (AppPreferences.getNotchHeight() <= 0) {
                NotchUtils.requestNotchHeight(FeedbackActivity.this, 1, new FeedbackCountListener(this));
            } else {
                NotchUtils.setNotchMode(FeedbackActivity.this, true);
                StatusBarUtils.apply(FeedbackActivity.this);
            }
        }
    };

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleUtils.wrap(context));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // reasonList is filled before super.onCreate, so it is already in place while the base
        // class's creation runs.
        ArrayList<FeedbackReason> list = new ArrayList<>();
        list.add(new FeedbackReason("Bad result quality", false));
        list.add(new FeedbackReason("Crash", false));
        list.add(new FeedbackReason("Bug", false));
        list.add(new FeedbackReason("Ads", false));
        list.add(new FeedbackReason("Others", false));
        this.reasonList = list;
        super.onCreate(savedInstanceState);
        contentView = findViewById(R.id.a8k);
        // Registered during onCreate, so the observer also receives this activity's first
        // ON_RESUME.
        getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onFeedbackSubmitted(String input, ArrayList<FeedbackReason> reasons, List<String> attachments) {
        // Each selected reason is appended to the running text with "#" via StringBuilders.begin,
        // then its name and two spaces. A null list or no selection leaves the tags empty.
        String reasonTags = "";
        if (reasons != null) {
            Iterator it = reasons.iterator();
            while (it.hasNext()) {
                FeedbackReason reason = (FeedbackReason) it.next();
                if (reason.selected) {
                    reasonTags = StringBuilders.begin(reasonTags, "#").append(reason.name).append("  ").toString();
                }
            }
        }
        Logger2.debug("FeedbackActivity", "reasonTypeList = " + reasonTags);
        // Tags and user text are separated by a blank line; for example tags "T" and input "hi"
        // give "T\n\nhi".
        String body = reasonTags + "\n\n" + input;
        AppUtils.sendFeedbackEmail(this, body, getResources().getString(R.string.f8), attachments);
        Intent intent = new Intent();
        intent.putExtra("isSendFeedback", true);
        // The caller can read "isSendFeedback" from the returned intent.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public String getFileProviderAuthority() {
        String packageName = AppUtils.getAppPackageName();
        // For a package name "a.b" the authority is "a.b.fileprovider".
        return packageName + ".fileprovider";
    }

    public Uri getOutputUri() {
        return MediaUriUtils.createUri(this, 1001);
    }


    @Override
    public void checkStoragePermission() {
        if (!PermissionUtils.hasStoragePermission(this)) {
            // The flag is reset on every check, so the allow-access fragment can be shown again by
            // this call.
            storageFragmentShown = false;
            // The rationale answer is captured before any request, so onRequestPermissionsResult
            // can compare it with the answer given after the user responds.
            showStorageRationale = PermissionUtils.shouldShowRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // After an earlier recorded denial, the user is sent to the explanation fragment
            // instead of the system request. StorageAccessListener then receives its callbacks.
            if (AppPreferences.hasDeniedStorageAccess()) {
                AllowStorageAccessFragment fragment = null;
                if (!storageFragmentShown) {
                    storageFragmentShown = true;
                    fragment = FragmentUtils.showAllowStorageAccessFragment(this);
                }
                if (fragment != null) {
                    fragment.listener = new StorageAccessListener(this);
                }
            } else {
                PermissionUtils.requestStoragePermission(this);
            }
        } else {
            outputUri = getOutputUri();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled here; every other code goes to the superclass alone.
        if (requestCode != 2) {
            return;
        }

        Logger2.info("FeedbackActivity", "Received response for storage permissions request.");


        if (PermissionUtils.isAllGranted(grantResults)) {
            outputUri = getOutputUri();
        } else {
            // Permission not granted.
            if (AppPreferences.hasDeniedStorageAccess() && PermissionUtils.shouldShowRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && showStorageRationale) {
                // Show Dialog to explain why the permission is needed and allow to grant it.
                AllowStorageAccessFragment fragment = null;
                if (!storageFragmentShown) {
                    storageFragmentShown = true;
                    fragment = FragmentUtils.showAllowStorageAccessFragment(this);
                }
                if (fragment != null) {
                    fragment.listener = new AllowStorageAccessFragment.Listener() {
                        @Override
                        public void onConfirm() {
                            FragmentUtils.showDialogFragment(FeedbackActivity.this);
                        }

                        @Override
                        public void onDismiss() {
                            // Dismissing the fragment strips the two store auto-show extras from
                            // the launching intent.
                            if (getIntent() != null) {
                                getIntent().removeExtra("STORE_AUTOSHOW_NAME");
                                getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
                            }
                        }
                    };
                } else FragmentUtils.showDialogFragment(this);
            }
            // Every denial is recorded, so the next checkStoragePermission takes the allow-access
            // fragment path instead of requesting again.
            AppPreferences.setHasDeniedStorageAccess(true);
        }
    }


}
