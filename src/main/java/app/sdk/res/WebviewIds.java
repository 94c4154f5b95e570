/*
 * Re-exports seventeen view ids from the generated R class as int constants, each field named
 * exactly as its id resource. The tab, text, scroll view, web view and layout ids come in
 * tab1/tab2 or court/privacy and user/privacy pairs.
 */
package app.sdk.res;

import cn.zjsesc.mi.R;

public class WebviewIds {
    public static final int progress_bar = R.id.progress_bar;
    public static final int tv_court = R.id.tv_court;
    public static final int tv_privacy = R.id.tv_privacy;
    /**
     * Each mask id has a matching tab id and text id below, so adding a third tab means adding all
     * three resources and their lines here.
     */
    public static final int tab1_mask = R.id.tab1_mask;
    public static final int tab2_mask = R.id.tab2_mask;
    public static final int tv_tab1 = R.id.tv_tab1;
    public static final int tv_tab2 = R.id.tv_tab2;
    public static final int tab1 = R.id.tab1;
    public static final int tab2 = R.id.tab2;
    public static final int court_scrollview = R.id.court_scrollview;
    public static final int privacy_scrollview = R.id.privacy_scrollview;
    public static final int btn_agree = R.id.btn_agree;
    public static final int tv_disagree = R.id.tv_disagree;
    public static final int wv_user = R.id.wv_user;
    public static final int wv_privacy = R.id.wv_privacy;
    public static final int user_layout = R.id.user_layout;
    public static final int privacy_layout = R.id.privacy_layout;
}
