/*
 * Switches a two-tab view to its first tab when clicked. The first tab's label gets its color at
 * 17sp and the second's gets its color at 15sp, and the first mask and page are shown while the
 * second pair is hidden.
 */
package app.agreement;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Selects the first tab of the web agreement dialog: the mirror of its second tab's handler.
 */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * All views and colors are fixed at construction; the two colors are resolved color ints
     * passed straight to setTextColor.
     */
    public final TextView firstText;
    public final int firstColor;
    public final TextView secondText;
    public final int secondColor;
    public final View firstMask;
    public final FrameLayout firstPage;
    public final View secondMask;
    public final FrameLayout secondPage;

    public ViewClickListener(TextView firstText, int firstColor, TextView secondText, int secondColor, View firstMask, FrameLayout firstPage, View secondMask, FrameLayout secondPage) {
        this.firstText = firstText;
        this.firstColor = firstColor;
        this.secondText = secondText;
        this.secondColor = secondColor;
        this.firstMask = firstMask;
        this.firstPage = firstPage;
        this.secondMask = secondMask;
        this.secondPage = secondPage;
    }

    @Override
    public final void onClick(View v) {
        this.firstText.setTextColor(this.firstColor);
        this.firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        this.secondText.setTextColor(this.secondColor);
        this.secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        this.firstMask.setVisibility(View.VISIBLE);
        this.firstPage.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden mask and page take no layout space.
        this.secondMask.setVisibility(View.GONE);
        this.secondPage.setVisibility(View.GONE);
    }
}
