package app.agreement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the views and indices captured when the listener is made, and hands them with the clicked
 * view to TabViews.ClickDispatcher on every click.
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
        // Argument order must match the dispatcher's parameter list. The clicked view goes last.
        TabViews.ClickDispatcher.access$5700(this.firstText, this.firstIndex, this.secondText, this.secondIndex, this.firstContainer, this.secondContainer, this.firstView, this.secondView, v);
    }
}
