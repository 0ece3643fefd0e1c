package unnamed;

/** Message and hash helpers of the list and key classes. */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /** Joins the parts' text, e.g. concat("Index:", 3, ", Size:", 2) is "Index:3, Size:2". */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Fills each "%s" of template with the next arg; without placeholders the args are appended,
     * so format("Invalid index ", 3, ", size is ", 2) reads "Invalid index 3, size is 2".
     */
    public static String format(String template, Object... args) {
        StringBuilder builder = new StringBuilder();
        int start = 0;
        int used = 0;
        while (used < args.length) {
            int at = template.indexOf("%s", start);
            if (at < 0) {
                break;
            }
            builder.append(template, start, at).append(args[used++]);
            start = at + 2;
        }
        builder.append(template, start, template.length());
        while (used < args.length) {
            builder.append(args[used++]);
        }
        return builder.toString();
    }

    /** (base + hash of value) * multiplier: one step of a 31-based hashCode. */
    public static int combineHash(Object value, int base, int multiplier) {
        return (base + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
