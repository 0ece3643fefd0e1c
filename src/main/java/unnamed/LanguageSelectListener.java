package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalralin.collagemaker.activity.SettingActivity;

/**
 * Dialog click handler that applies and saves the chosen language, then restarts the settings
 * activity.
 */
public final class LanguageSelectListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public LanguageSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The index is clamped only for this log line. For example, with 10 languages and which =
        // 12 the log shows the name at index 9, while applyLanguage and saveLanguage still get 12.
        Logger2.log("TesterLog-Setting", "选中的语言：" + LocaleUtils.getLanguageName(Math.min(which, LocaleUtils
                .getLanguages().length - 1)));
        LocaleUtils.applyLanguage(activity, which);
        LocaleUtils.saveLanguage(activity, which);
        // The same activity class is launched again with two boolean extras, and the current
        // instance is finished after startActivity.
        Intent intent = new Intent(activity, activity.getClass());
        intent.putExtra("return2mainactivity", true);
        intent.putExtra("change_language", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
