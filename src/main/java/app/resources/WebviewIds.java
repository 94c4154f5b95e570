/*
 * Re-exports twelve view ids from the generated R class as int constants, each named exactly as
 * its id resource. Since every field reads R directly, removing or renaming one of these ids in
 * the layouts stops the matching line from compiling, which shows where lookups must change.
 */
package app.resources;

import cn.zjsesc.mi.R;

public class WebviewIds {
    public static final int confirmButton = R.id.confirmButton;
    public static final int cancelText = R.id.cancelText;
    public static final int htmlContent = R.id.htmlContent;
    public static final int content = R.id.content;
    public static final int textAction = R.id.textAction;
    public static final int actionButton = R.id.actionButton;
    public static final int title = R.id.title;
    public static final int message = R.id.message;
    public static final int contentText = R.id.contentText;
    public static final int agreementWeb = R.id.agreementWeb;
    public static final int agreeButton = R.id.agreeButton;
    public static final int rejectButton = R.id.rejectButton;
}
