/*
 * Log event that holds one content string. Equality compares content with any Log implementation,
 * and the hash mixes the content hash with a constant.
 */
package unnamed;

public final class LogContent extends CrashReport.Session.Event.Log {
    public final String content;

    /**
     * The builder argument is ignored.
     */
    public LogContent(String str, LogContentBuilder builder) {
        this.content = str;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any Log subtype and compares through getContent, so instances of different
        // implementations with the same text are equal.
        if (!(obj instanceof CrashReport.Session.Event.Log)) {
            return false;
        }
        CrashReport.Session.Event.Log log = (CrashReport.Session.Event.Log) obj;
        return this.content.equals(log.getContent());
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Equal content gives equal hashes, which keeps hashCode consistent with equals.
        return this.content.hashCode() ^ 1000003;
    }

    @Override // java.lang.Object
    public String toString() {
        return "Log{content=" + this.content + "}";
    }
}
