/*
 * Runs search suggestion queries for its owner. performFiltering queries on the Filter's worker
 * thread and packs the cursor into FilterResults, and publishResults swaps that cursor into the
 * adapter. The owner is typed as the empty SuggestionsHost interface but is cast to
 * SearchSuggestionsAdapter and BaseCursorAdapter, so it must be both.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import java.util.Objects;

public class SuggestionsFilter extends Filter {

    public SuggestionsHost owner;

    public SuggestionsFilter(SuggestionsHost owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        SuggestionsHost owner = this.owner;
        return ((SearchSuggestionsAdapter) owner).convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor;
        SearchSuggestionsAdapter owner = (SearchSuggestionsAdapter) this.owner;
        Objects.requireNonNull(owner);
        if (constraint == null) {
            constraint = "";
        }
        // Queries only while both the search view and its window are VISIBLE (0); otherwise the
        // result is empty. The query passes 50, and a RuntimeException from it is logged and
        // treated as no cursor.
        if (owner.searchView.getVisibility() == 0 && owner.searchView.getWindowVisibility() == 0) {
            try {
                cursor = owner.querySuggestions(owner.searchable, constraint.toString(), 50);
                if (cursor != null) {
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        FilterResults filterResults = new FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        SuggestionsHost owner = this.owner;
        Cursor cursor = ((BaseCursorAdapter) owner).cursor;
        Object obj = results.values;
        // The adapter's cursor changes only for a new non-null cursor; a null result keeps the
        // current suggestions.
        if (obj != null && obj != cursor) {
            ((SearchSuggestionsAdapter) owner).changeCursor((Cursor) results.values);
        }
    }

    public interface SuggestionsHost {
    }
}
