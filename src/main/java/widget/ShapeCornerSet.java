package widget;

import shape.AbsoluteCornerSpec;
import shape.CornerSpec;

public final class ShapeCornerSet {
    public final CornerSpec topLeftCorner;
    public final CornerSpec bottomLeftCorner;
    public final CornerSpec bottomRightCorner;
    public final CornerSpec topRightCorner;
    /**
     * Shared zero-size corner.
     */
    public static final AbsoluteCornerSpec defaultCornerSize = new AbsoluteCornerSpec(0.0f);

    /**
     * Parameter order (topLeft, topRight, bottomLeft, bottomRight) differs from the field order.
     * Callers must pass topRight second.
     */
    public ShapeCornerSet(CornerSpec topLeftCorner, CornerSpec topRightCorner, CornerSpec bottomLeftCorner, CornerSpec bottomRightCorner)
    {
        this.topLeftCorner = topLeftCorner;
        this.bottomLeftCorner = bottomLeftCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.topRightCorner = topRightCorner;
    }

}
