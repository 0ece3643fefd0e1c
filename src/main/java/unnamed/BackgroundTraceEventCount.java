package unnamed;

/** Counter for trace events when app is in the background */
public final class BackgroundTraceEventCount extends Disposable2 {

  public BackgroundTraceEventCount() {}

  public static BackgroundTraceEventCount INSTANCE;

  @Override
  public String getTraceName() {
    // Both names are constants, so every instance reports under the same trace and counter keys.
    return "com.google.firebase.perf.TraceEventCountBackground";
  }

  @Override
  public String getCounterName() {
    return "fpr_rl_trace_event_count_bg";
  }
}
