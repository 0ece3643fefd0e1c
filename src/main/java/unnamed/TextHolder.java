/*
 * Holds a value tagged with a type. The String constructor sets type 1, and toString for that type
 * builds its text with PathJoiner.concat from the string and an empty suffix.
 */
package unnamed;

public class TextHolder {
    public final int type;
    public Object value;

    public TextHolder(String str) {
        this.type = 1;
        this.value = str;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 1:
                return PathJoiner.concat(new StringBuilder(), (String) this.value, "");
            default:
                return super.toString();
        }
    }
}
