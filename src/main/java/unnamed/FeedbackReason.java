package unnamed;

/** One reason the user can tick on the feedback screen. */
public class FeedbackReason {
    public final String name;
    public boolean selected;

    public FeedbackReason(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
