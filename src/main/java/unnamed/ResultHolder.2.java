package unnamed;

/**
 * Gives access to the HeldResult this object carries.
 */
public interface ResultHolder {
    HeldResult getResult();
}
