/*
 * Builds and updates the layered background of a MaterialButton from a ShapeAppearance and the
 * tint, stroke, ripple, inset and elevation fields held here. updateBackground creates a tinted,
 * stroked shape layer, a surface layer beneath it and a ripple mask, nests them in a
 * RippleDrawable over an InsetDrawable, and installs the result with setInternalBackground.
 * getShapeLayer and getStrokeLayer read layers back out of that structure, so setShapeAppearance
 * and updateInnerLayers can change the live layers in place. Both getters return null until
 * updateBackground has run once. Unless suppressUpdate is set, updateInsets and the SDK
 * 22-and-below path of setShapeAppearance rebuild the whole background while keeping the button's
 * padding.
 */
package widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import br.com.seldemex.android.apps.arithmiumcalc.R;

import color.ThemeColors;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

import ripple.CompatRippleDrawable;
import ripple.RippleColors;

import shape.ShapeAppearance;
import shape.ShapeAppearanceTarget;
import shape.ShapeState;
import shape.ShapedDrawable;

import tint.DrawableTint;

import viewsupport.ViewPaddingSupport;
import viewsupport.ViewSupport;

public final class ButtonBackgroundHelper {

    public static final boolean isPreLollipop;
    public static final boolean hasInsetLayers;


    static {
        isPreLollipop = Build.VERSION.SDK_INT <= 22;
        // Always true here, so updateBackground takes the RippleDrawable branch and getShapeLayer
        // unwraps the InsetDrawable at layer 0; those two methods must agree on the layout.
        hasInsetLayers = true;
    }


    public final MaterialButton button;
    public ShapeAppearance shapeAppearance;
    public boolean useSurfaceColorFill = false;
    /**
     * When true, setShapeAppearance and updateInsets skip rebuilding the background; updateInsets
     * still shifts the padding.
     */
    public boolean suppressUpdate = false;
    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList rippleColor;
    public boolean isChecked = false;
    public int cornerRadius;
    public boolean shouldDrawStroke = true;
    /**
     * Set by updateBackground to the outermost layered drawable: the RippleDrawable, or the plain
     * LayerDrawable in the other branch. The layer getters read only this field.
     */
    public LayerDrawable layerDrawable;
    public int strokeWidth;
    public Drawable rippleMask;
    public int insetBottom;
    public int insetTop;
    public int insetRight;
    public int insetLeft;
    public int elevation;
    public boolean hasBorder;

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearance shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    public final void setShapeAppearance(ShapeAppearance shapeAppearance) {
        this.shapeAppearance = shapeAppearance;

        // A rebuild replaces the background drawable, and setting a background can reset a view's
        // padding from the new drawable. The padding is therefore read first and restored
        // afterwards.
        if (isPreLollipop && !suppressUpdate) {
            View view = this.button;
            // Static read kept before the padding lookups
            WeakHashMap weakhashmap = ViewSupport.animatorMap;
            int paddingStart = ViewPaddingSupport.getPaddingStart(view);
            int paddingTop = view.getPaddingTop();
            int paddingEnd = ViewPaddingSupport.getPaddingEnd(view);
            int paddingBottom = view.getPaddingBottom();
            this.updateBackground();
            ViewPaddingSupport.setPaddingRelative(view, paddingStart, paddingTop, paddingEnd,
                    paddingBottom);
        } else {
            // Otherwise the new appearance is pushed into the existing layers. Before the first
            // updateBackground each getter returns null, so nothing changes until the next
            // rebuild.
            if (getShapeLayer(false) != null) {
                getShapeLayer(false).setShapeAppearanceModel(shapeAppearance);
            }
            if (getShapeLayer(true) != null) {
                getShapeLayer(true).setShapeAppearanceModel(shapeAppearance);
            }
            if (getStrokeLayer() != null) {
                getStrokeLayer().setShapeAppearanceModel(shapeAppearance);
            }
        }
    }

    public final void updateInsets(int top, int bottom) {
        View view = this.button;
        // Static read kept before the padding lookups
        WeakHashMap weakhashmap = ViewSupport.animatorMap;
        int paddingStart = ViewPaddingSupport.getPaddingStart(view);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewPaddingSupport.getPaddingEnd(view);
        int paddingBottom = this.button.getPaddingBottom();
        // The old insets are kept so the padding moves only by the change. For example, padding
        // top 10, old insetTop 4 and new top 6 give 10 + 6 - 4 = 12, so the content moves with the
        // inset background.
        int oldInsetBottom = insetBottom;
        this.insetBottom = bottom;
        int oldInsetTop = this.insetTop;
        this.insetTop = top;
        if (!this.suppressUpdate) {
            this.updateBackground();
        }

        // Runs even when suppressUpdate skipped the rebuild, so the stored insets and the padding
        // stay in step for the next updateBackground.
        ViewPaddingSupport.setPaddingRelative(view, paddingStart, paddingTop + top - oldInsetTop, paddingEnd,
                paddingBottom + bottom - oldInsetBottom);
    }

    public final void updateBackground() {
        ShapedDrawable materialShapeDrawable =
                new ShapedDrawable(this.shapeAppearance);
        materialShapeDrawable.initializeElevationOverlay(this.button.getContext());
        DrawableTint.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableTint.setTintMode(materialShapeDrawable, mode);
        }

        // Stroke of the shape layer
        float strokeWidth = this.strokeWidth;
        ColorStateList strokeColor = this.strokeColor;
        materialShapeDrawable.state.strokeWidth = strokeWidth;
        materialShapeDrawable.invalidateSelf();
        ShapeState shapeState = materialShapeDrawable.state;
        // onStateChange is triggered only when the stroke color reference changes, which refreshes
        // the drawable for its current state.
        if (shapeState.strokeColor != strokeColor) {
            shapeState.strokeColor = strokeColor;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }

        ShapedDrawable backgroundDrawable = new ShapedDrawable(this.shapeAppearance);
        backgroundDrawable.setTint(0);
        float surfaceStrokeWidth = this.strokeWidth;
        // The surface layer uses the same stroke width as the shape layer; its stroke takes
        // colorSurface when useSurfaceColorFill is set and 0 otherwise.
        int backgroundColor =
                this.useSurfaceColorFill ? ThemeColors.getColor(this.button, R.attr.colorSurface) : 0;
        backgroundDrawable.state.strokeWidth = surfaceStrokeWidth;
        backgroundDrawable.invalidateSelf();
        ColorStateList backgroundColorList = ColorStateList.valueOf(backgroundColor);
        ShapeState backgroundState = backgroundDrawable.state;
        if (backgroundState.strokeColor != backgroundColorList) {
            backgroundState.strokeColor = backgroundColorList;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        Drawable drawable;
        if (hasInsetLayers) {
            ShapedDrawable maskDrawable =
                    new ShapedDrawable(this.shapeAppearance);
            // The mask shares the current ShapeAppearance so the ripple is confined to the button
            // shape; it is also what getStrokeLayer returns in this layout.
            this.rippleMask = maskDrawable;
            DrawableTint.setTint(maskDrawable, -1);

            // The resulting structure is a RippleDrawable whose layer 0 is an InsetDrawable around
            // LayerDrawable {surface, shape} and whose layer 1 is the mask. The getters depend on
            // these indices.
            RippleDrawable rippleDrawable = new RippleDrawable(RippleColors.sanitize(rippleColor),
                    new InsetDrawable(new LayerDrawable(new Drawable[]{backgroundDrawable,
                            materialShapeDrawable}), this.insetLeft, this.insetTop,
                            this.insetRight, this.insetBottom), this.rippleMask);
            drawable = rippleDrawable;
            this.layerDrawable = rippleDrawable;
        } else {
            // In this layout the compat ripple is the third layer of a plain LayerDrawable and the
            // inset wraps all three, so layerDrawable itself is not inset.
            this.rippleMask = new CompatRippleDrawable(this.shapeAppearance);

            DrawableTint.setTintList(this.rippleMask, RippleColors.sanitize(rippleColor));
            this.layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable,
                    materialShapeDrawable, this.rippleMask});
            drawable = new InsetDrawable(this.layerDrawable, this.insetLeft, this.insetTop,
                    this.insetRight, this.insetBottom);
        }

        this.button.setInternalBackground(drawable);

        ShapedDrawable shapeDrawable = this.getShapeLayer(false);
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(this.elevation);
            shapeDrawable.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies stroke width and colors to the existing layers without rebuilding; the surface
     * layer is updated only when the shape layer exists.
     */
    public final void updateInnerLayers() {
        ShapedDrawable materialShapeDrawable = this.getShapeLayer(false);
        ShapedDrawable innerShapeDrawable = this.getShapeLayer(true);
        if (materialShapeDrawable != null) {
            float strokeWidth = this.strokeWidth;
            ColorStateList strokeColor = this.strokeColor;
            materialShapeDrawable.state.strokeWidth = strokeWidth;
            materialShapeDrawable.invalidateSelf();
            ShapeState shapeState = materialShapeDrawable.state;
            if (shapeState.strokeColor != strokeColor) {
                shapeState.strokeColor = strokeColor;
                materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
            }
            if (innerShapeDrawable != null) {
                float innerStrokeWidth = (float) this.strokeWidth;
                int backgroundColor =
                        this.useSurfaceColorFill ? ThemeColors.getColor(this.button, R.attr.colorSurface) : 0;
                innerShapeDrawable.state.strokeWidth = innerStrokeWidth;
                innerShapeDrawable.invalidateSelf();
                ColorStateList backgroundColorList = ColorStateList.valueOf(backgroundColor);
                ShapeState innerState = innerShapeDrawable.state;
                if (innerState.strokeColor != backgroundColorList) {
                    innerState.strokeColor = backgroundColorList;
                    innerShapeDrawable.onStateChange(innerShapeDrawable.getState());
                }
            }

        }
    }

    public final ShapeAppearanceTarget getStrokeLayer() {
        // The ripple layout has two layers, so index 1, the mask, is returned. The plain layout
        // has three, so index 2, the compat ripple, is returned. Fewer than two layers gives null.
        return this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 1 ?
                (ShapeAppearanceTarget) (this.layerDrawable.getNumberOfLayers() > 2 ?
                        this.layerDrawable.getDrawable(2) :
                        this.layerDrawable.getDrawable(1)) : null;
    }

    // false gives the shape layer, true the surface layer below it
    public final ShapedDrawable getShapeLayer(boolean surfaceLayer) {
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 0) {
            // Unwraps layer 0 only when hasInsetLayers is true; the casts throw if the structure
            // built by updateBackground changes.
            LayerDrawable layers =
                    hasInsetLayers ?
                            (LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable() :
                            this.layerDrawable;

            return (ShapedDrawable) layers.getDrawable(!surfaceLayer ? 1 : 0);
        }

        return null;
    }

}
