package unnamed;

import org.json.JSONObject;

/**
 * One language's texts of a store item or category. The JSON value is either a plain string (a
 * category or diversity title) or an object with "title", "detail" and "price".
 */
public class LocalizedText {
    public String title;
    public String detail;
    public String price;
    /** The title again, under the name some readers use. */
    public String text;
    /** The title again, under the name some readers use. */
    public String value;

    public LocalizedText() {
    }

    public LocalizedText(String title, String detail, String price) {
        this.title = title;
        this.detail = detail;
        this.price = price;
        this.text = title;
        this.value = title;
    }

    /**
     * Builds the text from a JSON value: a string gives the title only, an object gives every
     * field. Anything else gives null.
     */
    public static LocalizedText parse(Object json) {
        if (json instanceof String) {
            return new LocalizedText((String) json, "", "");
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            return new LocalizedText(object.optString("title"), object.optString("detail"),
                    object.optString("price"));
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalizedText)) {
            return false;
        }
        LocalizedText other = (LocalizedText) o;
        return equal(title, other.title) && equal(detail, other.detail) && equal(price, other.price);
    }

    @Override
    public int hashCode() {
        return (title == null ? 0 : title.hashCode()) * 31 + (detail == null ? 0 : detail.hashCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
