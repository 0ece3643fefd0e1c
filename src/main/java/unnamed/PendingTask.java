package unnamed;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A view-less fragment the home screen adds after new update data was downloaded; startTime is
 * stamped when it is created, so the screen can tell how long the pending work has been waiting.
 */
public class PendingTask extends Fragment {
    public long startTime;
    /** The folders being moved, filled in by the home screen's move task. */
    public final List<String> pendingFolders = new ArrayList<>();
}
