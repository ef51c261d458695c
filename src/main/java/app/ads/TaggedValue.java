package app.ads;

import com.google.android.material.appbar.AppBarLayout;

import app.base.GameResultFragment;
import br.com.seldemex.android.apps.arithmiumcalc.activities.FormulaActivity;

/**
 * Pairs an int tag with a value; neither field changes after construction. It listens to the
 * offset of an app bar and fades the view under it as the bar collapses: tag 0 the calculator
 * frame of FormulaActivity, tag 1 the banner header of GameResultFragment.
 */
public final class TaggedValue implements AppBarLayout.OnOffsetChangedListener {
    public final int tag;
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset runs from 0 down to minus the scroll range, so the alpha goes from 1 to 0.
        int range = appBarLayout.getTotalScrollRange();
        float alpha = range == 0 ? 1f : 1f - Math.abs((float) verticalOffset) / range;
        switch (tag) {
            case 0:
                ((FormulaActivity) value).calcContainer.setAlpha(alpha);
                break;
            case 1:
                ((GameResultFragment) value).bannerHeader.setAlpha(alpha);
                break;
        }
    }
}
