package unnamed;

/**
 * result starts null in both constructors; the marker argument is ignored.
 */
public final class ResultHolder implements ResultSource {
    public ConfigSource result;

    public ResultHolder() {}

    public ResultHolder(AccessMarker marker) {}

    /**
     * Gives access to the result this object carries.
     */
    public ConfigSource getResult() {
        return result;
    }
}
