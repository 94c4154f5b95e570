package com.lorriria.nt.module.base.bean;

/**
 * showAppAgreement data: showAgreeBtn 1 shows the agree and reject buttons.
 */
public class ShowAppAgreementBean {
    private int showAgreeBtn;

    public int getShowAgreeBtn() {
        return showAgreeBtn;
    }
}
