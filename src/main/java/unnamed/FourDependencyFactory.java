/*
 * Builds a new CompositeDependency on each get() from four providers, but only the first is
 * actually invoked.
 */
package unnamed;

public final class FourDependencyFactory
        implements Supplier3 {
    public final Provider fourthProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider firstProvider;

    public FourDependencyFactory(Provider firstProvider,
                                 Provider secondProvider,
                                 Provider thirdProvider,
                                 Provider fourthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {

        FirstDependency first = (FirstDependency) this.firstProvider.get();
        // These three providers are never called. Each is cast to a concrete class and a field is
        // read, or a state copy is taken. Passing any other Provider implementation in these slots
        // throws ClassCastException.
        RemoteSparseArrayHolder second = ((SecondDependency) secondProvider).holder;
        StateRecord stateRecord = ((StateHolder) thirdProvider).copyStateRecord();
        ValueHolder valueHolder = ((FourthDependency) fourthProvider).holder;

        return new CompositeDependency(first, second, stateRecord, valueHolder);
    }
}
