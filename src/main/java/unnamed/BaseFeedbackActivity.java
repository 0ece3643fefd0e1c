package unnamed;

import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalralin.collagemaker.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The feedback form: one check box per reason in reasonList (set before onCreate), a text field
 * and a send button that hands text, reasons and the attachment paths to onFeedbackSubmitted.
 * A photo button adds pictures the user picks; the mail attaches them beside the app's log
 * files. The form is built in code; its root carries the id R.id.a8k.
 */
public abstract class BaseFeedbackActivity extends BaseActivity {
    public ArrayList<FeedbackReason> reasonList = new ArrayList<>();
    /** Where an attachment may be written; set once storage access is granted. */
    public Uri outputUri;
    /** Paths of the photos the user attached (copied next to outputUri's file). */
    public final List<String> attachments = new ArrayList<>();
    public static final int REQUEST_PHOTO = 1001;

    public abstract void onFeedbackSubmitted(String input, ArrayList<FeedbackReason> reasons, List<String> attachments);

    public abstract String getFileProviderAuthority();

    public abstract void checkStoragePermission();

    @Override
    public String getTAG() {
        return "FeedbackActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setId(R.id.a8k);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(padding, padding, padding, padding);
        form.setBackgroundColor(Color.WHITE);
        for (final FeedbackReason reason : reasonList) {
            CheckBox box = new CheckBox(this);
            box.setText(reason.name);
            box.setChecked(reason.selected);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    reason.selected = isChecked;
                }
            });
            form.addView(box);
        }
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setMinLines(4);
        input.setGravity(Gravity.TOP | Gravity.START);
        form.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button attach = new Button(this);
        attach.setText("+ Photo");
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
                if (outputUri != null) {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
                }
            }
        });
        form.addView(attach);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedbackSubmitted(input.getText().toString(), reasonList, attachments);
            }
        });
        form.addView(send);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
        checkStoragePermission();
    }

    /** A picked photo is copied into the app's cache (the folder of outputUri) and attached. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "output_" + REQUEST_PHOTO + "_" + attachments.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            attachments.add(file.getAbsolutePath());
        } catch (IOException e) {
            Logger2.log(getTAG(), "attach failed: " + e);
        }
    }
}
