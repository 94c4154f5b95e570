package app.agreement;

import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ToggleClickListener implements View.OnClickListener {
    public final TextView titleView;
    public final int titleHeight;
    public final TextView contentView;
    public final int contentHeight;
    public final View indicatorView;
    public final ScrollView titleScroll;
    public final View detailView;
    public final ScrollView detailScroll;

    public ToggleClickListener(TextView titleTv, int titleCollapsedHeight, TextView contentTv, int contentCollapsedHeight, View arrow, ScrollView scrollTitle, View logTitle, ScrollView scrollText) {
        this.titleView = titleTv;
        this.titleHeight = titleCollapsedHeight;
        this.contentView = contentTv;
        this.contentHeight = contentCollapsedHeight;
        this.indicatorView = arrow;
        this.titleScroll = scrollTitle;
        this.detailView = logTitle;
        this.detailScroll = scrollText;
    }

    @Override
    public final void onClick(View v) {
        this.titleView.setTextColor(this.titleHeight);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        this.contentView.setTextColor(this.contentHeight);
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        this.indicatorView.setVisibility(View.VISIBLE);
        this.titleScroll.setVisibility(View.VISIBLE);
        this.detailView.setVisibility(View.GONE);
        this.detailScroll.setVisibility(View.GONE);
    }
}
