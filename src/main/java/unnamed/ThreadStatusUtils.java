package unnamed;

/** Readable names of a background task's status for the cancel logs. */
public final class ThreadStatusUtils {
    private static final String[] NAMES = {"PENDING", "RUNNING", "FINISHED"};

    private ThreadStatusUtils() {
    }

    /** An enum status by name; an int status 1..3 as PENDING/RUNNING/FINISHED; else its text. */
    public static String getStatusName(Object status) {
        if (status instanceof Enum) {
            return ((Enum<?>) status).name();
        }
        if (status instanceof Integer) {
            int value = (Integer) status;
            if (value >= 1 && value <= NAMES.length) {
                return NAMES[value - 1];
            }
        }
        return String.valueOf(status);
    }
}
