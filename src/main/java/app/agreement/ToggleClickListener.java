package app.agreement;

import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ToggleClickListener implements View.OnClickListener {
    public final TextView titleView;
    public final int titleColor;
    public final TextView contentView;
    public final int contentColor;
    public final View indicatorView;
    public final ScrollView titleScroll;
    public final View detailView;
    public final ScrollView detailScroll;

    public ToggleClickListener(TextView titleView, int titleColor, TextView contentView, int contentColor, View indicatorView, ScrollView titleScroll, View detailView, ScrollView detailScroll) {
        this.titleView = titleView;
        this.titleColor = titleColor;
        this.contentView = contentView;
        this.contentColor = contentColor;
        this.indicatorView = indicatorView;
        this.titleScroll = titleScroll;
        this.detailView = detailView;
        this.detailScroll = detailScroll;
    }

    @Override
    public final void onClick(View v) {
        this.titleView.setTextColor(this.titleColor);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        this.contentView.setTextColor(this.contentColor);
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        this.indicatorView.setVisibility(View.VISIBLE);
        this.titleScroll.setVisibility(View.VISIBLE);
        this.detailView.setVisibility(View.GONE);
        this.detailScroll.setVisibility(View.GONE);
    }
}
