package unnamed;

/** Hears how the rate-or-feedback prompt ended; callers override what they need. */
public interface RateFeedbackListener {

    /** The user chose to rate the app. */
    default void onRate() {
    }

    /** The user chose to send feedback (FeedbackActivity, request code 18). */
    default void onFeedback() {
    }
}
