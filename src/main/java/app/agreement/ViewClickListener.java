package app.agreement;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Selects the first tab of the web agreement dialog: the mirror of its second tab's handler.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final TextView firstText;
    public final int firstIndex;
    public final TextView secondText;
    public final int secondIndex;
    public final View firstContainer;
    public final FrameLayout secondContainer;
    public final View firstView;
    public final FrameLayout secondView;

    public ViewClickListener(TextView firstText, int firstIndex, TextView secondText, int secondIndex, View firstContainer, FrameLayout secondContainer, View firstView, FrameLayout secondView) {
        this.firstText = firstText;
        this.firstIndex = firstIndex;
        this.secondText = secondText;
        this.secondIndex = secondIndex;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onClick(View v) {
        this.firstText.setTextColor(this.firstIndex);
        this.firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        this.secondText.setTextColor(this.secondIndex);
        this.secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        this.firstContainer.setVisibility(View.VISIBLE);
        this.secondContainer.setVisibility(View.VISIBLE);
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.GONE);
    }
}
