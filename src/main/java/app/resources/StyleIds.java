package app.resources;

import cn.zjsesc.mi.R;

public class StyleIds {
    public static final int contentDialogStyle = R.style.a2_content_dialog;
    public static final int alertDialogStyle = R.style.a2_alert_dialog;
}
