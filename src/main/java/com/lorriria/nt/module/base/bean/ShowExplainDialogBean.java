/*
 * Read-only holder of an explain dialog's title, summary and confirm and cancel button texts;
 * unset fields read as null.
 */
package com.lorriria.nt.module.base.bean;

public class ShowExplainDialogBean {
    private String title;
    private String summary;
    private String confirmBtnText;
    private String cancelBtnText;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }
}
