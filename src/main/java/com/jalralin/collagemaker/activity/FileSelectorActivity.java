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
import java.util.Arrays;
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
        entries.clear();
        List<String> names = new ArrayList<>();
        File parent = folder.getParentFile();
        if (parent != null && parent.canRead()) {
            entries.add(parent);
            names.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                String name = child.getName();
                String lower = name.toLowerCase();
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory() || lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                    entries.add(child);
                    names.add(child.isDirectory() ? name + "/" : name);
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
