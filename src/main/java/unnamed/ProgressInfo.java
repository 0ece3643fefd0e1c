package unnamed;

import okhttp3.ResponseBody;

/** What a ProgressSource reports on: the download's name, its body and the listener. */
public final class ProgressInfo {
    public final String name;
    public final ResponseBody body;
    public final ProgressListener listener;

    public ProgressInfo(String name, ResponseBody body, ProgressListener listener) {
        this.name = name;
        this.body = body;
        this.listener = listener;
    }
}
