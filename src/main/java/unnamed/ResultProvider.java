/*
 * Process-wide singleton, built in the static initializer, that hands out the result of a
 * ResultSource wrapped in a ResultWrapper and then passed through SupplierUtils.wrap. verify
 * forces one evaluation and returns true, or lets an exception from the evaluation propagate.
 */
package unnamed;

public final class ResultProvider implements SupplierGate {

    public static final ResultProvider instance;

    public final SupplierGate delegate;

    public ResultProvider() {
        ResultSource resultSource = new ResultSource();
        ResultWrapper resultWrapper = new ResultWrapper(resultSource);
        delegate = SupplierUtils.wrap(resultWrapper);
    }

    public static boolean verify() {
        instance.getResult().evaluate();
        return true;
    }

    static {
        ResultProvider resultProvider = new ResultProvider();
        instance = resultProvider;
    }

    @Override
    public final ResultValue getResult() {
        return (ResultValue) this.delegate.getResult();
    }
}
