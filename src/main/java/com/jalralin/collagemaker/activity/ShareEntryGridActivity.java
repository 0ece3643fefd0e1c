/*
 * Receives multi-item share intents, checks each shared stream URI and keeps the ones that pass.
 * The string forms of the kept URIs go to DummyActivity, along with extras that mark them as
 * coming from a share. A missing intent or action, any other action, a null stream list or no
 * accepted URI makes the activity finish without forwarding. A launch failure only prints the
 * stack trace and returns.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

import unnamed.Logger2;
import unnamed.DensityUtils;

public class ShareEntryGridActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean invalid;
        boolean handled = false;
        super.onCreate(savedInstanceState);
        Logger2.log("ShareEntryGridActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
        Logger2.log("ShareEntryGridActivity", "Screen");
        Intent intent = getIntent();
        // With no intent or action there is nothing to read, so the activity closes at once.
        if (intent == null || intent.getAction() == null) {
            finish();
            return;
        }
        List pathList = new ArrayList();
        if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            Logger2.log("ShareEntryGridActivity", "ACTION_SEND_MULTIPLE");
            Bundle extras = intent.getExtras();
            // Only ACTION_SEND_MULTIPLE with an EXTRA_STREAM extra sets handled, so a single-item
            // ACTION_SEND falls through to the final finish.
            if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                List uris = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
                if (uris == null) {
                    finish();
                    return;
                }
                Iterator it = uris.iterator();
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    // A URI is kept only if it is non-null and checkUri returns 0; any nonzero
                    // result drops it. For example, three URIs with one failing give a two-entry
                    // path list.
                    if (uri == null || DensityUtils.checkUri(this, uri) != 0) {
                        invalid = true;
                    } else {
                        invalid = false;
                    }
                    if (!invalid) {
                        pathList.add(uri.toString());
                    } else {
                        // Rejected items are skipped, and the looked-up string is not used
                        // further.
                        getString(R.string.fb);
                    }
                }
                handled = true;
            }
        }
        if (handled) {
            if (pathList.size() > 0) {
                try {
                    intent = new Intent(this, DummyActivity.class);
                    // CLEAR_TOP closes activities above an existing DummyActivity instead of
                    // stacking a new one over them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true);
                    intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", (ArrayList) pathList);
                    intent.putExtra("EXTRA_KEY_URI_SUPPORTED", true);
                    intent.putExtra("EXTRA_KEY_REPORT_MSG", "");
                    intent.putExtra("EXTRA_KEY_SUBJECT_MSG", "");
                    // These keys and values are what the receiving activity reads, so their names
                    // must match on that side.
                    intent.putExtra("EXTRA_KEY_MODE", 2);
                    startActivity(intent);
                    finish();
                    return;
                } catch (Exception e) {
                    // The activity is not finished here, so it stays open after a failed launch.
                    e.printStackTrace();
                    return;
                }
            }
            // Reached when every URI was rejected or the stream list was empty.
            finish();
            return;
        }
        finish();
    }
}
