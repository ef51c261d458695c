/*
 * Holds a mutable mode, height and width, mostly built from DeviceState flags.
 */
package app.layout;

import app.device.DeviceState;

public final class LayoutSpec {
    public int mode;
    public int height;
    public int width;

    public LayoutSpec() {
        this.mode = 0;
        this.height = 0;
        this.width = 0;
    }

    /**
     * Fullscreen beats compact, which beats collapsed, when several flags are set; only the
     * fallback mode 1 keeps the device size, and the others get 0 by 0.
     */
    public static LayoutSpec fromConfig(DeviceState deviceState) {
        if (deviceState.fullscreen) {
            return new LayoutSpec(3, 0, 0, 2);
        }
        if (deviceState.compact) {
            return new LayoutSpec(2, 0, 0, 2);
        }
        if (deviceState.collapsed) {
            return new LayoutSpec(0, 0, 0, 2);
        }
        // Order 2 picks the width-first branch, so deviceState.width lands in width.
        return new LayoutSpec(1, deviceState.width, deviceState.height, 2);
    }

    /**
     * Height comes before width here, unlike argument order 2.
     */
    public LayoutSpec(int mode, int height, int width) {
        this.mode = mode;
        this.height = height;
        this.width = width;
    }

    // argumentOrder 3 takes (height, width); any other value takes (width, height)
    public LayoutSpec(int mode, int first, int second, int argumentOrder) {
        if (argumentOrder != 3) {
            this.mode = mode;
            this.width = first;
            this.height = second;
            return;
        }
        this.mode = mode;
        this.height = first;
        this.width = second;
    }

    /**
     * All three fields keep Java's default of zero.
     */
    public LayoutSpec(int unused) {}

    public final boolean isFull() {
        // Within fromConfig, mode 3 comes only from the fullscreen branch.
        return this.mode == 3;
    }
}
