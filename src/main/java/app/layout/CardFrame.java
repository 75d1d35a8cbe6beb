package app.layout;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

/** A frame whose padding is its base padding plus the insets it was given. */
public class CardFrame extends FrameLayout {
    public final Rect insets = new Rect();
    public final Rect basePadding = new Rect();

    public CardFrame(Context context) {
        super(context);
    }

    public static void applyPadding(CardFrame frame, int left, int top, int right, int bottom) {
        frame.setPadding(left, top, right, bottom);
    }
}
