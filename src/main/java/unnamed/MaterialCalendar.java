/*
 * Fragment showing a date picker view built by its DateSelector, themed by themeResId and limited
 * by CalendarConstraints. onCreate reads these three values from saved state, or from the
 * arguments on first creation, and onSaveInstanceState writes them back under the same keys.
 * onCreateView inflates with a themed inflater and forwards each selection change to every
 * listener in onSelectionListeners.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.CalendarConstraints;

public final class MaterialCalendar<S> extends PickerFragment<S> {
    private static final String THEME_RES_ID_KEY = "THEME_RES_ID_KEY";
    private static final String DATE_SELECTOR_KEY = "DATE_SELECTOR_KEY";
    private static final String CALENDAR_CONSTRAINTS_KEY = "CALENDAR_CONSTRAINTS_KEY";

    public int themeResId;

    public DateSelector<S> dateSelector;

    public CalendarConstraints calendarConstraints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state the arguments are read instead, or EMPTY_BUNDLE when none were set;
        // in that case themeResId reads as 0 and the selector and constraints as null.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments() != null ? getArguments() : EMPTY_BUNDLE;
        }
        themeResId = savedInstanceState.getInt(THEME_RES_ID_KEY);
        dateSelector = savedInstanceState.getParcelable(DATE_SELECTOR_KEY);
        calendarConstraints = savedInstanceState.getParcelable(CALENDAR_CONSTRAINTS_KEY);
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle) {
        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(getContext(), themeResId);
        // Cloning the inflater with the themed context applies themeResId to every view the
        // selector inflates.
        LayoutInflater themedInflater = layoutInflater.cloneInContext(contextThemeWrapper);
        return dateSelector.createView(themedInflater, viewGroup, bundle, calendarConstraints,
                new OnSelectionListener<S>() {
                    @Override
                    public void onSelectionChanged(S selection) {
                        // The listener collection is read at each selection, so listeners added
                        // after the view was created are still notified.
                        for (OnSelectionListener<S> listener : onSelectionListeners) {
                            listener.onSelectionChanged(selection);
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt(THEME_RES_ID_KEY, themeResId);
        bundle.putParcelable(DATE_SELECTOR_KEY, dateSelector);
        bundle.putParcelable(CALENDAR_CONSTRAINTS_KEY, calendarConstraints);
    }
}
