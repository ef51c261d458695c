/*
 * Immutable set of four corner sizes for a shape, with a shared zero-size absolute corner as the
 * default.
 */
package widget;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;

public final class ShapeCornerSet {
    public final CornerSize topLeftCorner;
    public final CornerSize bottomLeftCorner;
    public final CornerSize bottomRightCorner;
    public final CornerSize topRightCorner;
    public static final AbsoluteCornerSize defaultCornerSize = new AbsoluteCornerSize(0.0f);

    /**
     * Parameters run top-left, top-right, bottom-left, bottom-right, unlike the field order, so
     * callers must pass them in this order.
     */
    public ShapeCornerSet(CornerSize topLeftCorner, CornerSize topRightCorner, CornerSize bottomLeftCorner, CornerSize bottomRightCorner)
    {
        this.topLeftCorner = topLeftCorner;
        this.bottomLeftCorner = bottomLeftCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.topRightCorner = topRightCorner;
    }

}
