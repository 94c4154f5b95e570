/*
 * Re-exports five layout ids from the generated R class under camel-case names. These do not
 * always mirror the resource name, as policyActivity does for activity_policy.
 */
package app.resources;

import cn.zjsesc.mi.R;

public class LayoutIds {
    public static final int contentDialog = R.layout.content_dialog;
    public static final int customAlertDialog = R.layout.custom_alert_dialog;
    public static final int contentFragment = R.layout.content_fragment;
    public static final int policyActivity = R.layout.activity_policy;
    public static final int cancelAgreementDialog = R.layout.cancel_agreement_dialog;
}
