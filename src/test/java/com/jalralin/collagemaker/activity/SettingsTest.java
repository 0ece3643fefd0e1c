package com.jalralin.collagemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photogridmaker.photocollage.photogrid.R;
import unnamed.AppPreferences;
import unnamed.SettingsListAdapter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingActivity openSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.h2).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static int rowOf(SettingsListAdapter adapter, int itemId) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).id == itemId) {
                return i;
            }
        }
        throw new AssertionError("no row " + itemId);
    }

    /** Settings shows its rows; choosing the low save quality stores it and the row's subtitle follows. */
    @Test
    public void saveQualityRowStoresTheChoice() {
        SettingActivity settings = openSettings();
        ListView list = settings.findViewById(R.id.a3h);
        list.layout(0, 0, 480, 4000);
        assertTrue(list.getChildCount() > 3);

        boolean before = AppPreferences.isEnableHighResolution();
        int row = rowOf(settings.mAdapter, 21);
        list.performItemClick(list.getChildAt(row), row, row);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(before ? R.id.gs : R.id.g4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(!before, AppPreferences.isEnableHighResolution());
        assertFalse(dialog.isShowing());
        String subtitle = settings.mAdapter.items.get(rowOf(settings.mAdapter, 21)).subtitle;
        assertEquals(settings.getString(before ? R.string.o9 : R.string.h0), subtitle);
    }

    /** Tapping the group header does nothing: it is not an enabled row. */
    @Test
    public void headerRowIsInert() {
        SettingActivity settings = openSettings();
        ListView list = settings.findViewById(R.id.a3h);
        assertFalse(settings.mAdapter.isEnabled(0));
        list.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }
}
