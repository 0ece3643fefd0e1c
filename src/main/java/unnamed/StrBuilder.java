/*
 * Groups unrelated static helpers with a few instance callbacks that keep no state.
 * attributeFromName turns an attribute name into an ordinal from 1 to 92. It maps "class" directly
 * and rejects names that already contain an underscore. Otherwise it turns hyphens into
 * underscores and looks the name up in attributeValueOf, and any name that lookup does not know
 * becomes 92.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.google.firebase.abt.component.AbtRegistrar;

import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stateless holder of callback methods whose library interfaces (Firebase, Glide) are not in the
 * build; the app itself uses newStringBuilder only. The four instances behave identically.
 */
public final class StrBuilder {
    public static final StrBuilder INSTANCE = new StrBuilder();
    public static final StrBuilder SECOND_INSTANCE = new StrBuilder();
    public static final StrBuilder THIRD_INSTANCE = new StrBuilder();
    public static final StrBuilder FOURTH_INSTANCE = new StrBuilder();

    // Maps an SVG attribute name to its ordinal; 92 stands for an unsupported attribute
    public static int attributeFromName(String str) {
        // "class" is handled first because attributeValueOf only knows the upper-case "CLASS", so
        // the lower-case name would otherwise fall through to 92.
        if (str.equals("class")) {
            return 1;
        }
        // 95 is the underscore character. Underscore spellings cannot match here, since the lookup
        // table's underscores stand for hyphens in the input. Example: "fill_rule" gives 92, while
        // "fill-rule" becomes "fill_rule" and gives 17.
        if (str.indexOf(95) != -1) {
            return 92;
        }
        try {
            // Camel-case names such as "viewBox" pass through unchanged and match directly (81);
            // an unknown name throws and is caught below.
            return attributeValueOf(str.replace('-', '_'));
        } catch (IllegalArgumentException unused) {
            return 92;
        }
    }

    /**
     * Returns the ordinals in declaration order, matching the return values of attributeValueOf
     * from "CLASS" to "UNSUPPORTED".
     */
    public static int[] attributeValues() {
        // The 92 attribute ordinals, 1..92.
        int[] j = new int[92];
        // Ordinal k+1 goes at index k, so element 0 is 1 ("CLASS") and element 91 is 92
        // ("UNSUPPORTED").
        for (int k = 0; k < j.length; k++) {
            j[k] = k + 1;
        }
        int length = j.length;
        int[] iArr = new int[length];
        System.arraycopy(j, 0, iArr, 0, length);
        return iArr;
    }

    /**
     * Appends the parser's current position description and then the given text to sb, and returns
     * the builder's whole content, including anything sb already held.
     */
    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    /**
     * Starts a new builder holding str; a null str is appended as the text "null".
     */
    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Maps 1 to 6 to stage names in order; every other value, including 0 and negatives, returns
     * the four-letter string "null", not a null reference.
     */
    public static String stageName(int i) {
        if (i == 1) {
            return "INITIALIZE";
        }
        if (i == 2) {
            return "RESOURCE_CACHE";
        }
        if (i == 3) {
            return "DATA_CACHE";
        }
        if (i == 4) {
            return "SOURCE";
        }
        if (i == 5) {
            return "ENCODE";
        }
        if (i == 6) {
            return "FINISHED";
        }
        return "null";
    }

    /**
     * obj must be a Context, or the cast throws. minSdkVersion is read only on API 24 and up; on
     * older devices, or with no ApplicationInfo, the result is an empty string. Example:
     * minSdkVersion 21 on API 30 gives "21".
     */
    public String getMinSdkVersion(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        return applicationInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    /**
     * The argument is cast to Throwable and otherwise ignored, so a non-Throwable argument throws
     * ClassCastException.
     */
    public void onFailure(Object obj) {
        Throwable th = (Throwable) obj;
    }

    public void run() {
    }

    /**
     * Passes the container to AbtRegistrar.a and returns its result unchanged.
     */
    public Object createComponent(Object componentContainer) {
        return AbtRegistrar.a(componentContainer);
    }

    /**
     * Exact, case-sensitive lookup of a name in its underscore form. A null name throws
     * NullPointerException with "Name is null". Any unknown name, including lower-case "class",
     * throws IllegalArgumentException whose message ends with the name.
     */
    public static int attributeValueOf(String str) {
        Objects.requireNonNull(str, "Name is null");
        if (str.equals("CLASS")) {
            return 1;
        }
        if (str.equals("clip")) {
            return 2;
        }
        if (str.equals("clip_path")) {
            return 3;
        }
        // Camel-case names are stored as written, without underscores, so attributeFromName passes
        // them through unchanged.
        if (str.equals("clipPathUnits")) {
            return 4;
        }
        if (str.equals("clip_rule")) {
            return 5;
        }
        if (str.equals("color")) {
            return 6;
        }
        if (str.equals("cx")) {
            return 7;
        }
        if (str.equals("cy")) {
            return 8;
        }
        if (str.equals("direction")) {
            return 9;
        }
        if (str.equals("dx")) {
            return 10;
        }
        if (str.equals("dy")) {
            return 11;
        }
        if (str.equals("fx")) {
            return 12;
        }
        if (str.equals("fy")) {
            return 13;
        }
        if (str.equals("d")) {
            return 14;
        }
        if (str.equals("display")) {
            return 15;
        }
        if (str.equals("fill")) {
            return 16;
        }
        if (str.equals("fill_rule")) {
            return 17;
        }
        if (str.equals("fill_opacity")) {
            return 18;
        }
        if (str.equals("font")) {
            return 19;
        }
        if (str.equals("font_family")) {
            return 20;
        }
        if (str.equals("font_size")) {
            return 21;
        }
        if (str.equals("font_weight")) {
            return 22;
        }
        if (str.equals("font_style")) {
            return 23;
        }
        if (str.equals("gradientTransform")) {
            return 24;
        }
        if (str.equals("gradientUnits")) {
            return 25;
        }
        if (str.equals("height")) {
            return 26;
        }
        if (str.equals("href")) {
            return 27;
        }
        if (str.equals("id")) {
            return 28;
        }
        if (str.equals("marker")) {
            return 29;
        }
        if (str.equals("marker_start")) {
            return 30;
        }
        if (str.equals("marker_mid")) {
            return 31;
        }
        if (str.equals("marker_end")) {
            return 32;
        }
        if (str.equals("markerHeight")) {
            return 33;
        }
        if (str.equals("markerUnits")) {
            return 34;
        }
        if (str.equals("markerWidth")) {
            return 35;
        }
        if (str.equals("mask")) {
            return 36;
        }
        if (str.equals("maskContentUnits")) {
            return 37;
        }
        if (str.equals("maskUnits")) {
            return 38;
        }
        if (str.equals("media")) {
            return 39;
        }
        if (str.equals("offset")) {
            return 40;
        }
        if (str.equals("opacity")) {
            return 41;
        }
        if (str.equals("orient")) {
            return 42;
        }
        if (str.equals("overflow")) {
            return 43;
        }
        if (str.equals("pathLength")) {
            return 44;
        }
        if (str.equals("patternContentUnits")) {
            return 45;
        }
        if (str.equals("patternTransform")) {
            return 46;
        }
        if (str.equals("patternUnits")) {
            return 47;
        }
        if (str.equals("points")) {
            return 48;
        }
        if (str.equals("preserveAspectRatio")) {
            return 49;
        }
        if (str.equals("r")) {
            return 50;
        }
        if (str.equals("refX")) {
            return 51;
        }
        if (str.equals("refY")) {
            return 52;
        }
        if (str.equals("requiredFeatures")) {
            return 53;
        }
        if (str.equals("requiredExtensions")) {
            return 54;
        }
        if (str.equals("requiredFormats")) {
            return 55;
        }
        if (str.equals("requiredFonts")) {
            return 56;
        }
        if (str.equals("rx")) {
            return 57;
        }
        if (str.equals("ry")) {
            return 58;
        }
        if (str.equals("solid_color")) {
            return 59;
        }
        if (str.equals("solid_opacity")) {
            return 60;
        }
        if (str.equals("spreadMethod")) {
            return 61;
        }
        if (str.equals("startOffset")) {
            return 62;
        }
        if (str.equals("stop_color")) {
            return 63;
        }
        if (str.equals("stop_opacity")) {
            return 64;
        }
        if (str.equals("stroke")) {
            return 65;
        }
        if (str.equals("stroke_dasharray")) {
            return 66;
        }
        if (str.equals("stroke_dashoffset")) {
            return 67;
        }
        if (str.equals("stroke_linecap")) {
            return 68;
        }
        if (str.equals("stroke_linejoin")) {
            return 69;
        }
        if (str.equals("stroke_miterlimit")) {
            return 70;
        }
        if (str.equals("stroke_opacity")) {
            return 71;
        }
        if (str.equals("stroke_width")) {
            return 72;
        }
        if (str.equals("style")) {
            return 73;
        }
        if (str.equals("systemLanguage")) {
            return 74;
        }
        if (str.equals("text_anchor")) {
            return 75;
        }
        if (str.equals("text_decoration")) {
            return 76;
        }
        if (str.equals("transform")) {
            return 77;
        }
        if (str.equals("type")) {
            return 78;
        }
        if (str.equals("vector_effect")) {
            return 79;
        }
        if (str.equals("version")) {
            return 80;
        }
        if (str.equals("viewBox")) {
            return 81;
        }
        if (str.equals("width")) {
            return 82;
        }
        if (str.equals("x")) {
            return 83;
        }
        if (str.equals("y")) {
            return 84;
        }
        // Numbered coordinate names like "x1" contain no hyphen, so they match exactly as written.
        if (str.equals("x1")) {
            return 85;
        }
        if (str.equals("y1")) {
            return 86;
        }
        if (str.equals("x2")) {
            return 87;
        }
        if (str.equals("y2")) {
            return 88;
        }
        if (str.equals("viewport_fill")) {
            return 89;
        }
        if (str.equals("viewport_fill_opacity")) {
            return 90;
        }
        if (str.equals("visibility")) {
            return 91;
        }
        // "UNSUPPORTED" maps to the same 92 that attributeFromName returns for unknown names, so
        // callers can treat the two alike.
        if (str.equals("UNSUPPORTED")) {
            return 92;
        }
        // Reached for every name not listed above; attributeFromName catches this and returns 92.
        throw new IllegalArgumentException("No enum constant com.caverock.androidsvg.SVGParser.SVGAttr.".concat(str));
    }
}
