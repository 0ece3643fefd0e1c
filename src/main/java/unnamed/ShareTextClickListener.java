/*
 * On click, hides the keyboard and passes the typed text to sendFeedbackEmail. The subject is the
 * text length in parentheses plus a string-resource suffix.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import photogridmaker.photocollage.photogrid.R;

public final class ShareTextClickListener implements View.OnClickListener {
   public final TextInputFragment fragment;
   public final EditText editText;

   public ShareTextClickListener(TextInputFragment fragment, EditText editText) {
      this.fragment = fragment;
      this.editText = editText;
   }

   @Override
   public final void onClick(View view) {
      int mode = TextInputFragment.sMode;
      this.fragment.hideSoftInput();
      String text = this.editText.getText().toString();
      if (text != null) {
         // For 12 typed characters the subject is "(12)" followed by the text_length_suffix
         // string.
         String subject = TextUtil.newBuilder("(").append(text.length()).append(")")
               .append(this.fragment.mContext.getResources().getString(R.string.text_length_suffix)).toString();
         AppUtils.sendFeedbackEmail(this.fragment.getHostActivity(), text, subject, null);
      }
   }
}
