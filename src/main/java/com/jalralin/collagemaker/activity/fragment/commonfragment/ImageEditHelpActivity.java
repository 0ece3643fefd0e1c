/*
 * Shows a help screen whose only wired control closes it. Other activities open it through launch,
 * and the base class is given its layout id, a plain BasePresenter and a tag through the
 * overridden getters. onCreate attaches the close handler after the superclass setup, and
 * onDestroy records an analytics event each time the screen is torn down.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.Intent;
import android.view.View;

import java.util.Objects;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Analytics;
import unnamed.BaseActivity3;
import unnamed.BasePresenter;

public final class ImageEditHelpActivity extends BaseActivity3 {

    public static final int DEFAULT_FLAG = 0;

    public static final void launch(AppCompatActivity activity) {
        // Fails with a NullPointerException whose message is "activity" before any Intent is
        // built.
        Objects.requireNonNull(activity, "activity");
        Intent intent = new Intent(activity, ImageEditHelpActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain an AppCompatImageView with id s_, which onCreate casts and
        // wires.
        return R.layout.dd;
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public String getTAG() {
        return "ImageEditHelpActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout lacks this id or uses another view type, the cast or the
        // setOnClickListener call throws.
        AppCompatImageView back = (AppCompatImageView) findViewById(R.id.s_);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This fires on every destroy, whether from this button, the system back key or a
        // configuration change, not only on the click.
        Analytics.logEvent(this, "GridClick", "Back");
    }
}
