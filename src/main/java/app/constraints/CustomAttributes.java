/*
 * Turns one custom-attribute tag into a single map entry. The attributeName attribute gives the
 * key, and the custom value attribute gives a typed object: a colour int, Integer, Float, Boolean
 * or String.
 */
package app.constraints;

import android.content.Context;
import android.graphics.Color;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class CustomAttributes {

    /** Puts the tag's attributeName with its typed custom value into map. */
    public static void parse(Context context, XmlPullParser parser, Map<String, Object> map) {
        String name = null;
        Object value = null;
        // When several value attributes appear, the last one wins; when none appears, the value
        // stays null. Without attributeName, the key is null.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String text = parser.getAttributeValue(i);
            switch (parser.getAttributeName(i)) {
                case "attributeName":
                    name = text;
                    break;
                case "customColorValue":
                    // A colour resource comes as "@" and its id, as ids do in loadConstraintSet.
                    value = text.startsWith("@")
                            ? context.getColor(Integer.parseInt(text.substring(1)))
                            : Color.parseColor(text);
                    break;
                case "customIntegerValue":
                    // Integer.valueOf and Float.valueOf throw NumberFormatException on malformed
                    // text, and Color.parseColor throws IllegalArgumentException.
                    value = Integer.valueOf(text);
                    break;
                case "customFloatValue":
                    value = Float.valueOf(text);
                    break;
                case "customBoolean":
                    value = Boolean.valueOf(text);
                    break;
                case "customStringValue":
                    value = text;
                    break;
                default:
                    break;
            }
        }
        map.put(name, value);
    }
}
