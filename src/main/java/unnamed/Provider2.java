package unnamed;

/** Supplies a value on demand (the components' provider shape). */
public interface Provider2<T> {
    T get();
}
