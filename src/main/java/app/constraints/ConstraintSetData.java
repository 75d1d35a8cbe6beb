package app.constraints;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

/** The constraints of a set, by view id. */
public final class ConstraintSetData {
    public final HashMap<Integer, ConstraintEntry> constraints = new HashMap<>();

    /**
     * An entry from a constraint tag's attributes: its id and every part. override marks a tag
     * that changes an existing constraint.
     */
    public static ConstraintEntry fromAttributes(Context context, AttributeSet attrs, boolean override) {
        ConstraintEntry entry = new ConstraintEntry();
        entry.override = override;
        String id = ConstraintEntry.value(attrs, "id");
        if (id != null) {
            entry.id = id.contains("/")
                    ? context.getResources().getIdentifier(id.substring(id.indexOf('/') + 1), "id", context.getPackageName())
                    : Integer.parseInt(id.substring(1));
        }
        entry.layout.load(context, attrs);
        entry.motion.load(context, attrs);
        entry.propertySet.load(context, attrs);
        entry.transform.load(context, attrs);
        return entry;
    }
}
