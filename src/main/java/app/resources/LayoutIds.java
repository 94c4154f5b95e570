package app.resources;

import cn.zjsesc.mi.R;

public class LayoutIds {
    public static final int contentDialog = R.layout.a2_content_dialog;
    public static final int customAlertDialog = R.layout.a2_custom_alert_dialog;
    public static final int contentFragment = R.layout.a2_content_fragment;
    public static final int policyActivity = R.layout.a2_activity_policy;
    public static final int cancelAgreementDialog = R.layout.a2_cancel_agreement_dialog;
}
