/*
 * Keeps crash-report data as UTF-8 text files in a file store. Each session event is serialized
 * into its own file, named with a counter that grows across all sessions, and the session is then
 * trimmed to the configured maximum event count. Report files are listed in a fixed order, and
 * session ids come in reverse lexical order. Plain UTF-8 read, write and delete helpers serve the
 * rest of the store.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class CrashReportPersistence {
    public static final Charset UTF8_CHARSET;
    public static final Comparator<? super File> fileComparator;
    public static final FilenameFilter sessionFileFilter;
    public static final int MAX_COMPLETE_SESSIONS = 15;
    public static final ReportTransform reportTransform;
    /**
     * Shared by all sessions of this instance; getAndIncrement gives each persisted event a
     * distinct number even across threads.
     */
    public final AtomicInteger eventCounter = new AtomicInteger(0);
    public final CrashFileStore fileStore;
    public final SessionProvider sessionProvider;

    static {
        UTF8_CHARSET = Charset.forName("UTF-8");
        reportTransform = new ReportTransform();
        fileComparator = ModifiedTimeComparator.INSTANCE;
        sessionFileFilter = SessionFileFilter.INSTANCE;
    }

    public CrashReportPersistence(CrashFileStore crashFileStore, SessionProvider sessionProvider) {
        this.fileStore = crashFileStore;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Reads the whole file in 8 KB chunks and stops when read returns -1 at end of file, then
     * decodes the bytes as UTF-8. Try-with-resources closes the stream even when a read fails.
     */
    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    return new String(byteArrayOutputStream.toByteArray(), UTF8_CHARSET);
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        }
    }

    /**
     * FileOutputStream truncates, so any earlier content is replaced by the UTF-8 bytes of string.
     */
    public static void writeFile(File file, String string) throws IOException {
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), UTF8_CHARSET)) {
            writer.write(string);
        }
    }

    /**
     * The results of delete are ignored, so a file that cannot be removed stays in place without
     * notice.
     */
    public final void deleteFiles(List<File> list) {
        for (File file : list) {
            file.delete();
        }
    }

    /**
     * Regular and priority reports are merged and sorted together, and native reports are sorted
     * on their own and added after them. Native files therefore always come last, whatever their
     * times.
     */
    public final List<File> listAllFiles() {
        ArrayList<File> arrayList = new ArrayList<>();
        arrayList.addAll(this.fileStore.getReportFiles());
        arrayList.addAll(this.fileStore.getPriorityReportFiles());
        Comparator<? super File> comparator = fileComparator;
        Collections.sort(arrayList, comparator);
        List<File> list = this.fileStore.getNativeReportFiles();
        Collections.sort(list, comparator);
        arrayList.addAll(list);
        return arrayList;
    }

    public SortedSet<String> getSessionIds() {
        // The TreeSet drops duplicate names, and descendingSet returns them in reverse lexical
        // order.
        return new TreeSet<String>(CrashFileStore.safeArrayToList(this.fileStore.sessionsDir.list())).descendingSet();
    }

    public void persistEvent(CrashReport.Session.SessionEvent event, String sessionId, boolean marked) {
        // Read before writing, so the pruning below uses the current settings.
        int maxEvents = ((SessionContext) this.sessionProvider).getSettings().sessionSettings.maxEvents;
        Objects.requireNonNull(reportTransform);
        EventSerializer eventSerializer = (EventSerializer) ReportTransform.serializer;
        Objects.requireNonNull(eventSerializer);
        StringWriter stringWriter = new StringWriter();
        // A serialization IOException is swallowed, and whatever was written before it still
        // becomes the file content.
        try {
            eventSerializer.encode(event, stringWriter);
        } catch (IOException iOException) {
        }
        String eventJson = stringWriter.toString();
        // The number is zero-padded to ten digits so that file names sort by number as text:
        // counter 42 gives "0000000042". Marked events get a trailing underscore.
        int n = this.eventCounter.getAndIncrement();
        String fileName = ThreadStatusUtils.concat("event", String.format(Locale.US, "%010d", Integer.valueOf(n)), marked ? "_" : "");
        try {
            CrashReportPersistence.writeFile(this.fileStore.getSessionFile(sessionId, fileName), eventJson);
        } catch (IOException iOException) {
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, iOException);
        }
        // keep only the newest events of this session
        List list = CrashFileStore.safeArrayToList(this.fileStore.getSessionDir(sessionId).listFiles(EventFileFilter.INSTANCE));
        Collections.sort(list, FileDateComparator.INSTANCE);
        int size = list.size();
        // Removes files from the start of the sorted list until size reaches maxEvents. With
        // maxEvents 8 and 10 event files, the first two in comparator order are deleted.
        for (File file : (List<File>) list) {
            if (size <= maxEvents) {
                break;
            }
            CrashFileStore.recursiveDelete(file);
            size--;
        }
    }
}
