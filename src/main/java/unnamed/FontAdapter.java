/*
 * Builds one shared static font list and shows it as RecyclerView rows. loadFonts fills it in a
 * fixed order: locale-matched online catalogue fonts, then custom-folder and installed store fonts
 * sorted together, then bundled defaults, then fonts found in downloaded templates. Rows of view
 * type 4 are image cards whose download state is refreshed through a "progress" payload. Every
 * other row is a TextView drawn in its own typeface, and the row at selectedPosition is
 * highlighted.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bundled fonts, filled once in the static block. They are appended after the custom and store
     * fonts on every load.
     */
    public static final List<FontItem> defaultFonts;
    /**
     * Static, so every adapter instance shares and rebuilds this one list. Creating a new adapter
     * clears and refills the data an older adapter is showing.
     */
    public static List<FontItem> fonts = new ArrayList<>();
    /**
     * Only the online catalogue entries from the last loadFonts. These form the first
     * fontItems.size() positions of fonts.
     */
    public List<FontItem> fontItems;
    public Context context;
    public int selectedPosition = 0;
    /**
     * Preview display rectangle. Its width sizes the image rows.
     */
    public final Rect bounds;

    static {
        // Insertion order fixes where each bundled font appears after the store and custom fonts.
        List<FontItem> list = new ArrayList<>();
        defaultFonts = list;
        list.add(new FontItem("Roboto-Medium", "Roboto-Medium.ttf"));
        list.add(new FontItem("PermanentMarker", "PermanentMarker.ttf"));
        list.add(new FontItem("BEBAS", "BEBAS.ttf"));
        list.add(new FontItem("Aileron", "Aileron.otf"));
        list.add(new FontItem("Roboto-Thin", "Roboto-Thin.ttf"));
        list.add(new FontItem("CaviarDreams", "CaviarDreams.ttf"));
        list.add(new FontItem("Aleo", "Aleo-Regular.otf"));
        list.add(new FontItem("AmaticSC", "AmaticSC-Regular.ttf"));
        list.add(new FontItem("Daniel", "danielbd.ttf"));
        list.add(new FontItem("SEASRN", "SEASRN.ttf"));
        list.add(new FontItem("AlexBrush", "AlexBrush-Regular.ttf"));
        list.add(new FontItem("PUSAB", "PUSAB.otf"));
        list.add(new FontItem("Lobster", "Lobster_1.3.otf"));
        list.add(new FontItem("Blackout-2am", "Blackout-2am.ttf"));
        list.add(new FontItem("Blackout-Midnight", "Blackout-Midnight.ttf"));
        list.add(new FontItem("Roboto-Regular", "Roboto-Regular.ttf"));
        list.add(new FontItem("RobotoCondensed", "RobotoCondensed-Regular.ttf"));
        list.add(new FontItem("Avenir Heavy", "Avenir Heavy.otf"));
    }

    public FontAdapter(Context context) {
        this.context = context;
        loadFonts();
        // Selects the first entry after the online items. For example, with 3 online fonts and no
        // custom or store fonts, position 3 is Roboto-Medium.
        this.selectedPosition = this.fontItems.size();
        this.bounds = UiUtils.getPreviewDisplayRect(context);
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, not fontItems.
        return fonts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type decides the row kind. A value of 4 selects the image layout in
        // onCreateViewHolder.
        FontItem f = fonts.get(position);
        return f.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4) {
            View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.fk, parent, false);
            return new ImageViewHolder(view);
        }
        // Text rows are built in code. Their size and colour are set on every bind.
        TextView textView = new TextView(context);
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.d0);
        return new TextViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, a full bind runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // A partial bind only touches image rows carrying a "progress" payload. Other payloads
        // leave the row unchanged.
        if (getItemViewType(position) == 4 && payloads.indexOf("progress") >= 0) {
            FontItem f = fonts.get(position);
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // A null progress means the store reports no download, so the download button is shown
            // again.
            Integer progress = CloudStoreManager.getInstance().getDownloadProgress(f.productId);
            if (progress != null) {
                imageHolder.downloadButton.setVisibility(View.GONE);
                // A value of -1 shows the done icon. Any other value, such as 40, shows the
                // spinner, and the download button stays hidden in both cases.
                if (progress.intValue() == -1) {
                    imageHolder.doneIcon.setVisibility(View.VISIBLE);
                    imageHolder.progressBar.setVisibility(View.GONE);
                    return;
                } else {
                    imageHolder.doneIcon.setVisibility(View.GONE);
                    imageHolder.progressBar.setVisibility(View.VISIBLE);
                    return;
                }
            }
            imageHolder.progressBar.setVisibility(View.GONE);
            imageHolder.doneIcon.setVisibility(View.GONE);
            imageHolder.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontItem f = fonts.get(position);

        Typeface tf;
        if (getItemViewType(position) == 4) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;

            // Stretches each image card to the preview width.
            ViewGroup.LayoutParams layoutParams = imageHolder.container.getLayoutParams();
            layoutParams.width = bounds.width();
            imageHolder.container.setLayoutParams(layoutParams);

            // The load follows the lifecycle of the fragment or activity hosting the thumbnail.
            com.bumptech.glide.Glide.with(imageHolder.thumbnail).load(f.iconUrl).into(imageHolder.thumbnail);
            // A full bind always resets the row to the download-button state. Later progress
            // payloads change it.
            imageHolder.progressBar.setVisibility(View.GONE);
            imageHolder.doneIcon.setVisibility(View.GONE);
            imageHolder.downloadButton.setVisibility(View.VISIBLE);
        } else {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.label.setText(f.name);
            textViewHolder.label.setGravity(Gravity.CENTER);
            // If the typeface cannot be loaded, the whole label is hidden, and since the label is
            // the row's view the row disappears.
            tf = FontUtils.loadTypeface(context, f.path);
            if (tf != null) {
                textViewHolder.label.setTypeface(tf);
                textViewHolder.label.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.label.setVisibility(View.GONE);
            }
            // Only the selected row gets the highlight colour. All other rows use the normal
            // colour.
            if (this.selectedPosition == position) {
                textViewHolder.label.setTextColor(this.context.getResources().getColor(R.color.cs));
            } else {
                textViewHolder.label.setTextColor(this.context.getResources().getColor(R.color.mr));
            }
            textViewHolder.label.setBackgroundResource(R.drawable.d0);
            textViewHolder.label.setTextSize(24.0f);
            // Rows are 47dp tall, except the one font named below, which wraps its content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.context, 47.0f));
            if (TextUtils.equals(f.name, "思源黑体")) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            textViewHolder.label.setLayoutParams(layoutParams);
        }
    }

    /**
     * Redraws every row, because both the old and the new selection must change colour.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Clears the shared list first, so repeated calls rebuild it rather than append duplicates.
     */
    public final void loadFonts() {
        fonts.clear();
        List<FontItem> allFonts = new ArrayList<>();
        List<FontItem> onLineFonts = new ArrayList<>();

        CloudStoreManager cloudStore = CloudStoreManager.getInstance();
        Objects.requireNonNull(cloudStore);
        String localeLanguage = DensityUtils.getLanguage(CollageMakerApplication.getAppContext());
        List<RemoteResource> allTemplates = cloudStore.allFonts;
        List<FontBean> matchedFonts = new ArrayList<>();
        boolean sameValue = false;
        // A null or empty catalogue adds no online fonts.
        if (allTemplates != null && allTemplates.size() > 0) {
            for (int i = 0; i < cloudStore.allFonts.size(); i++) {
                RemoteResource category = cloudStore.allFonts.get(i);
                if (category instanceof FontBean) {
                    FontBean font = (FontBean) category;
                    sameValue = false;
                    final String itemLanguage = font.language;
                    // If the locale is in the English-fallback list, items in English or in the
                    // locale's language match, so for example an "EN" item matches. If the locale
                    // is only in the exact-match list, only the locale's own language matches.
                    // Otherwise nothing matches.
                    if (LanguageLists.contains(LanguageLists.englishFallbackLanguages, localeLanguage)) {
                        if ("en".equalsIgnoreCase(itemLanguage) || localeLanguage.equalsIgnoreCase(itemLanguage)) {
                            sameValue = true;
                        } else {
                            sameValue = false;
                        }
                    } else {
                        sameValue = LanguageLists.contains(LanguageLists.exactMatchLanguages, localeLanguage) ? localeLanguage.equalsIgnoreCase(itemLanguage) : false;
                    }
                    // Matching items also need an icon URL, because their rows show a thumbnail.
                    if (sameValue && !TextUtils.isEmpty(font.iconUrl)) {
                        // An item is kept when it is not installed, or when BillingState does not
                        // report its package as locked.
                        if (!CloudStoreManager.isFontInstalled(font) || !BillingState.isLocked(context, font.packageName)) {
                            matchedFonts.add(font);
                        }
                    }
                }
            }
        }
        for (FontBean font : matchedFonts) {
            // Catalogue fonts without localized text are dropped.
            LocalizedText lt = CategoryKeyUtil.getLocalizedText(font);
            if (lt != null) {
                onLineFonts.add(new FontItem(
                        font.activeType,
                        lt.text,
                        CategoryKeyUtil.getFontFileName(font),
                        font.iconUrl,
                        font.iconUrl,
                        font.packageName,
                        font)
                );
            }
        }
        // fontItems must hold exactly the online part, because the constructor derives
        // selectedPosition from its size.
        this.fontItems = onLineFonts;
        fonts.addAll(onLineFonts);
        String fontPath = StoragePaths.getFontPath("Custom");
        File dir = new File(fontPath);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            if (files.length > 0) {
                for (String f : files) {
                    // Only .ttf and .otf files are taken, with the extension matched
                    // case-insensitively.
                    if (f.toLowerCase().endsWith(".ttf") || f.toLowerCase().endsWith(".otf")) {
                        String name = CategoryKeyUtil.getFontNameFromFile(f);
                        String path = fontPath + "/" + f;
                        // The time stays 0 when the file is missing or reading its date throws.
                        long time = 0;
                        try {
                            File file = new File(dir, f);
                            if (file.exists()) {
                                time = file.lastModified();
                            }
                        } catch (Exception e) {
                        }
                        allFonts.add(new FontItem(name, path, time));
                    }
                }
            }
        }

        for (FontBean f : CloudStoreManager.getInstance().fonts) {
            LocalizedText storeText = CategoryKeyUtil.getLocalizedText(f);
            // Falls back to the store's font name when there is no localized text.
            String label = storeText != null ? storeText.text : CategoryKeyUtil.fontNameOf(f);
            String fileName = CategoryKeyUtil.getFontFileName(f);
            String key = f.packageName;
            String url = f.packageUrl;
            allFonts.add(new FontItem(label, fileName, key, url, f.activeType, f.lastModified));
        }

        // Only custom and installed store fonts are sorted. The online, default and template
        // groups keep their own order.
        Collections.sort(allFonts, FontItemComparator.INSTANCE);
        fonts.addAll(allFonts);
        fonts.addAll(defaultFonts);

        // Template fonts go last and are added only when their file exists on disk.
        List<PageConfig> templates = CloudStoreManager.getInstance().templates;
        List<String> exists = new ArrayList<>();
        // Each template font file is looked up as storageRoot/.frame/packageKey/fontFile.
        String frameRootPath = StoragePaths.storageRoot + File.separator + ".frame" + File.separator;
        for (PageConfig item : templates) {
            if (item.textItems == null) {
                continue;
            }
            for (TextItem2 text : item.textItems) {
                // Deduplicates by font file name across templates. If two templates use the same
                // file, only the first one whose file exists is added.
                if (text.font == null || exists.contains(text.font)) {
                    continue;
                }
                if (FileUtils.exists(frameRootPath + item.packageKey + "/" + text.font)) {
                    fonts.add(new FontItem(CategoryKeyUtil.getFontNameFromFile(text.font), frameRootPath + item.packageKey + "/" + text.font,
                            item.packageKey, item.packageUrl, item.activeType, item.lastModified));
                    exists.add(text.font);
                }
            }
        }
    }

    /**
     * Text rows use the TextView itself as both the row and the label.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TextViewHolder(TextView view) {
            super(view);
            this.label = view;
        }
    }

    /**
     * Holds the image card's views, including the thumbnail, the download button, the progress
     * spinner and the done icon.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView thumbnail;
        public final AppCompatImageView downloadButton;
        public final ProgressBar progressBar;
        public final ImageView doneIcon;
        public final ViewGroup container;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.su);
            this.downloadButton = view.findViewById(R.id.sq);
            this.progressBar = view.findViewById(R.id.ve);
            this.doneIcon = view.findViewById(R.id.q9);
            this.container = view.findViewById(R.id.a1n);
        }
    }
}
