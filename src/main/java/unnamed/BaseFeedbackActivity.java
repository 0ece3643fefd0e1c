package unnamed;

import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The feedback form: one check box per reason in reasonList (set before onCreate), a text field
 * and a send button that hands text, reasons and the attachment paths to onFeedbackSubmitted.
 * The form is built in code; its root carries the id R.id.a8k.
 */
public abstract class BaseFeedbackActivity extends BaseActivity {
    public ArrayList<FeedbackReason> reasonList = new ArrayList<>();
    /** Where an attachment may be written; set once storage access is granted. */
    public Uri outputUri;
    /** Paths of files sent with the feedback (the app's log files). */
    public final List<String> attachments = new ArrayList<>();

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
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectLogFiles();
                onFeedbackSubmitted(input.getText().toString(), reasonList, attachments);
            }
        });
        form.addView(send);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
        checkStoragePermission();
    }

    /** The app's log files (Logger2's current and previous log) that exist now. */
    private void collectLogFiles() {
        Logger2.flush();
        attachments.clear();
        String dir = AppUtils.getLogDir(this);
        for (String name : new String[]{"photocollagemaker0.log", "photocollagemaker1.log"}) {
            java.io.File file = new java.io.File(dir, name);
            if (file.isFile()) {
                attachments.add(file.getAbsolutePath());
            }
        }
    }
}
