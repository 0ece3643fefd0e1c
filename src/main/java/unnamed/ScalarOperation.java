/*
 * One class serves three roles, parser, value supplier and completion listener, through a separate
 * shared instance for each.
 */
package unnamed;

public class ScalarOperation implements ScaledValueParser, CompletionListener, ValueSupplier2 {
    public static final ScalarOperation PARSER_INSTANCE = new ScalarOperation();
    public static final ScalarOperation SUPPLIER_INSTANCE = new ScalarOperation();
    public static final ScalarOperation LISTENER_INSTANCE = new ScalarOperation();

    @Override
    public Object parse(KeyUtils reader, float scale) throws ReaderException {
        // The float read from the reader is multiplied by the scale; for example, 1.5 with scale 2
        // gives 3.0.
        return JsonValueUtils.readFloat(reader) * scale;
    }

    @Override
    public Object get() {
        LoggerHandle handle = LoggerHolder.INSTANCE;
        // The long config value is cast to int by Java narrowing, which keeps its low 32 bits.
        return (int) ConfigFlags.INSTANCE.getValues().getLongValue();
    }

    @Override
    public void onCompleted() {
    }

}
