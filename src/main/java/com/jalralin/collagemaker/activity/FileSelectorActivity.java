/*
 * Lets the user browse storage and pick a font file, returning its absolute path to the caller as
 * the FONT_PATH result. The listing comes from FolderSelectorActivity.listFolder, which fills
 * entries with the files and the adapter with their names in the same order. A tapped list
 * position therefore maps straight to a File.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Font file picker used before Android 11 (the store's "import fonts"): browses folders from the
 * external storage root; tapping a .ttf or .otf file returns its path as the "FONT_PATH" extra.
 */
public class FileSelectorActivity extends BaseActivity {
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public String getTAG() {
        return "FileSelectorActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match because listFolder rebuilds entries in the same order as the
                // names shown. The ".." row is the parent folder, so tapping it goes up like any
                // other folder.
                File file = entries.get(position);
                if (file.isDirectory()) {
                    show(file);
                    return;
                }
                Intent result = new Intent();
                result.putExtra("FONT_PATH", file.getAbsolutePath());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(listView);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File folder) {
        setTitle(folder.getAbsolutePath());
        List<String> names = new ArrayList<>();
        FolderSelectorActivity.listFolder(folder, child -> {
            // The extension test ignores case, so FONT.TTF is kept too. Folders are kept so the
            // user can go down into them.
            String lower = child.getName().toLowerCase();
            return child.isDirectory() || lower.endsWith(".ttf") || lower.endsWith(".otf");
        }, true, entries, names);
        adapter.clear();
        adapter.addAll(names);
    }
}
