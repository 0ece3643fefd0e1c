/*
 * Message contract that exposes a priority, nested cloneable options and status bytes, and writes
 * itself to coded output.
 */
package unnamed;

public interface DisplayConfig extends MessageBase {
    int getPriority();

    Options getOptions();

    void apply(CodedOutput output) throws CodedOutput.WriteException;

    ByteData getStatus();

    interface Options extends MessageBase, Cloneable {
    }
}
