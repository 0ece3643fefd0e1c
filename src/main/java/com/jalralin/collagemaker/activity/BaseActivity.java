package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppExitHelper;
import unnamed.AppPreferences;
import unnamed.BillingState;
import unnamed.Logger2;
import unnamed.Tracker;

/**
 * Base of the app's screens: logs the lifecycle, listens to preference changes (removing the ads
 * once "SubscribePro" is set), keeps the exit helper and leads back to the home screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public AppExitHelper mAppExitUtils;
    /** True between onPause and the next onResume. */
    private boolean mPausing;

    public abstract String getTAG();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log(getTAG(), "onCreate savedInstanceState=" + savedInstanceState);
        mAppExitUtils = new AppExitHelper(this);
        BillingState.registerListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPausing = false;
        Tracker.dummyActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPausing = true;
        if (Tracker.dummyActivity == this) {
            Tracker.dummyActivity = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingState.unregisterListener(this);
        Logger2.log(getTAG(), "onDestroy");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("SubscribePro".equals(key) && preferences.getBoolean(key, false)) {
            removeAd();
        }
    }

    /** Whether the screen is paused (fragment transactions may then fail). */
    public boolean isPausing() {
        return mPausing;
    }

    /** Hides this screen's ads; screens with ads override it. */
    public void removeAd() {
    }

    /** Goes back to the home screen, closing the screens above it. */
    public void return2MainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
