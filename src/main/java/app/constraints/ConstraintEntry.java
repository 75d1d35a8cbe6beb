/*
 * Holds one view's constraint as read from a tag's attributes: an id, an override flag, four parts
 * that each have a load method, and a map of custom attributes. Each load scans the AttributeSet
 * by local name and sets only what it finds, so the defaults (NO_ID, alpha 1, rotation 0, null
 * easing) survive when an attribute is missing. Motion, PropertySet and Transform look up their
 * attribute through the shared linear search in value; Layout does its own scan.
 */
package app.constraints;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/** One view's constraint. Each part keeps only the attributes it is given. */
public final class ConstraintEntry {
    public int id = View.NO_ID;
    public boolean override;
    public final Layout layout = new Layout();
    public final Motion motion = new Motion();
    public final PropertySet propertySet = new PropertySet();
    public final Transform transform = new Transform();
    public final HashMap<String, Object> customAttributes = new HashMap<>();

    /** The value of the attribute with this local name, or null. */
    static String value(AttributeSet attrs, String name) {
        // Returns on the first match, so if a name is repeated, its earliest value wins.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    public static final class Layout {
        /** 1 for a barrier. */
        public int helperType;
        public boolean isGuideline;
        /** The layout_* attributes, by name. */
        public final HashMap<String, String> values = new HashMap<>();

        public void load(Context context, AttributeSet attrs) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Keeps the raw text of every attribute whose name starts with layout_, without
                // parsing it; if a name repeats, the later value replaces the earlier one.
                if (name.startsWith("layout_")) {
                    values.put(name, attrs.getAttributeValue(i));
                }
            }
        }
    }

    public static final class Motion {
        public String transitionEasing;

        public void load(Context context, AttributeSet attrs) {
            String easing = value(attrs, "transitionEasing");
            if (easing != null) {
                transitionEasing = easing;
            }
        }
    }

    public static final class PropertySet {
        public float alpha = 1;

        public void load(Context context, AttributeSet attrs) {
            String value = value(attrs, "alpha");
            if (value != null) {
                // Float.parseFloat throws NumberFormatException when the text is not a plain
                // number.
                alpha = Float.parseFloat(value);
            }
        }
    }

    public static final class Transform {
        public float rotation;

        public void load(Context context, AttributeSet attrs) {
            String value = value(attrs, "rotation");
            if (value != null) {
                rotation = Float.parseFloat(value);
            }
        }
    }
}
