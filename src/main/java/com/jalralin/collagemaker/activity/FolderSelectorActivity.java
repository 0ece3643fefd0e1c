/*
 * Picks a folder to save into. The page starts at the external storage root, and each tap on a row
 * replaces the listing with that folder's contents. Confirming returns the folder being shown.
 * show is the only place that changes current, the path label and the list, which keeps the three
 * in step. listFolder, also used by FileSelectorActivity, builds the parallel lists of Files and
 * labels that the list rows index into.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EditorClickListener;

/**
 * Lets the user pick the save folder: lists the subfolders of the current folder ("..", first,
 * goes up), and the confirm button returns the current folder as the "file" extra (RESULT_OK).
 */
public class FolderSelectorActivity extends BaseActivity {
    /** The action of EditorClickListener that closes this page. */
    public static final int SELECT_MODE = 0;

    /**
     * The folder on screen, set by show; the first show call at the end of onCreate sets it before
     * the OK button can be tapped.
     */
    private File current;
    private TextView pathView;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter's rows: row n opens folders.get(n).
     */
    private final List<File> folders = new ArrayList<>();

    @Override
    public String getTAG() {
        return "FolderSelectorActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        // 12 dp turned into pixels and truncated: with a density of 2.0 the label gets 24 px of
        // padding on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        pathView.setPadding(padding, padding, padding, padding);
        root.addView(pathView);

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(folders.get(position));
            }
        });
        // A height of zero with weight 1 lets the list take all the space left between the path
        // label and the button row.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new EditorClickListener(this, SELECT_MODE));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // Returns the folder being shown, not a tapped row; the caller reads it from the
                // "file" extra.
                result.putExtra("file", current.getAbsolutePath());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        show(Environment.getExternalStorageDirectory());
    }

    private void show(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        List<String> names = new ArrayList<>();
        // Only folders are kept, and no trailing slash is added, since every row is a folder
        // anyway.
        listFolder(folder, File::isDirectory, false, folders, names);
        adapter.clear();
        adapter.addAll(names);
    }

    /**
     * Lists a folder into entries and names: its parent first as "..", when readable, then its
     * visible children that keep accepts, sorted; a folder's name ends in "/" when slash is set.
     */
    static void listFolder(File folder, FileFilter keep, boolean slash, List<File> entries, List<String> names) {
        // Only entries is cleared here. Callers pass a new, empty names list; labels from an
        // earlier folder would otherwise shift out of line with entries.
        entries.clear();
        File parent = folder.getParentFile();
        if (parent != null && parent.canRead()) {
            entries.add(parent);
            names.add("..");
        }
        // listFiles gives null for a path it cannot list; the page then shows at most the ".."
        // row.
        File[] children = folder.listFiles();
        if (children != null) {
            // Sorts by File's natural order, which compares path names case-sensitively here, so
            // "Zed" comes before "alpha".
            Arrays.sort(children);
            for (File child : children) {
                if (!child.isHidden() && keep.accept(child)) {
                    entries.add(child);
                    names.add(slash && child.isDirectory() ? child.getName() + "/" : child.getName());
                }
            }
        }
    }
}
