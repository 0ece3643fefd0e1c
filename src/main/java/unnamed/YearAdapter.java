/*
 * RecyclerView adapter that shows one year per row for a Material date picker. The row count and
 * the first year are read from the calendar's s0 fields. Each bound row is styled as today's year,
 * a plain year or a selected year, and gets a click listener for its year.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import photogridmaker.photocollage.photogrid.R;

public class YearAdapter extends RecyclerView.Adapter {

  public final com.google.android.material.datepicker.c<?> materialCalendar;

  public YearAdapter(com.google.android.material.datepicker.c<?> materialCalendar) {
    this.materialCalendar = materialCalendar;
  }

  @Override
  public int getItemCount() {
    return materialCalendar.s0.A;
  }

  public int positionToYear(int position) {
    return position - materialCalendar.s0.w.y;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    YearViewHolder holder = (YearViewHolder) viewHolder;
    // Row years count up from s0.w.y: if that is 1900, position 5 binds 1905.
    final int year = materialCalendar.s0.w.y + position;
    String yearContentDescription =
        holder.yearText.getContext().getString(R.string.l4);
    holder.yearText.setText(String.format(Locale.getDefault(), "", year));
    holder.yearText.setContentDescription(String.format(yearContentDescription, year));

    final CalendarStyles styles = materialCalendar.v0;

    Calendar today = CalendarHelper.getTodayCalendar();
    // The style starts as today's or plain; any selected date that falls in this year overrides it
    // with the selected style.
    CalendarItemStyle thisYearStyles = today.get(Calendar.YEAR) == year ? styles.todayYear : styles.year;
    
    for (Long day : materialCalendar.r0.u()) {
      // The same Calendar is reused for each selected day, so after the loop it no longer holds
      // today; today's year was already compared above.
      today.setTimeInMillis(day);
      if (today.get(Calendar.YEAR) == year) {
        thisYearStyles = styles.selectedYear;
      }
    }
    thisYearStyles.applyTo(holder.yearText);

    holder.yearText.setOnClickListener(new YearClickListener(this, year));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Each row is a bare TextView inflated without attaching to the parent, which YearViewHolder
    // keeps as yearText.
    TextView textView = (TextView) LayoutUtils.inflate(viewGroup, R.layout.gm, viewGroup, false);
    return new YearViewHolder(textView);
  }

  public static class YearViewHolder extends RecyclerView.ViewHolder {

    public final TextView yearText;

    public YearViewHolder(TextView itemView) {
      super(itemView);
      yearText = itemView;
    }
  }
}
