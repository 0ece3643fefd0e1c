/*
 * Field value kinds, each with a default value; ENUM and MESSAGE default to null.
 */
package unnamed;

public enum xj2 {
    INT(0),
    LONG(0L),
    FLOAT(0.0f),
    DOUBLE(0.0d),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(gj.x),
    ENUM(null),
    MESSAGE(null);

    public final Object w;

    xj2(Object w) {
        this.w = w;
    }
}
