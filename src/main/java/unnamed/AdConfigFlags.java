/*
 * Holds three experiment flags for the lite SDK retriever: two boolean switches that default to
 * false and a long version value that defaults to zero.
 */
package unnamed;

public final class AdConfigFlags {
    public static final ExperimentFlag adapterEnabled = ExperimentFlag.ofBoolean("gads:lite_sdk_retriever:adapter:enable", false);
    public static final ExperimentFlag dynamiteVersion = ExperimentFlag.ofLong("gads:lite_sdk_retriever:dynamite_version", 0L);
    public static final ExperimentFlag versionNumberEnabled = ExperimentFlag.ofBoolean("gads:lite_sdk_retriever:version_number:enable", false);
}
