/*
 * Declares experiment flags for cui monitoring, each with a key and a default value: a session
 * sample rate defaulting to 0.0003 (three in ten thousand), an enabled switch defaulting to true,
 * and three version switches defaulting to false.
 */
package unnamed;

public final class CuiMonitoringFlags {
  public static final ExperimentFlag sessionSampleRate = ExperimentFlag.ofDouble("gads:cui_monitoring_session_sample_rate", 0.0003d);
  public static final ExperimentFlag monitoringEnabled = ExperimentFlag.ofBoolean("gads:cui_monitoring_enabled", true);
  public static final ExperimentFlag monitoringV2Enabled = ExperimentFlag.ofBoolean("gads:cui_monitoring_v2_enabled", false);
  public static final ExperimentFlag monitoringV3Enabled = ExperimentFlag.ofBoolean("gads:cui_monitoring_v3_enabled", false);
  public static final ExperimentFlag monitoringV4Enabled = ExperimentFlag.ofBoolean("gads:cui_monitoring_v4_enabled", false);
}
