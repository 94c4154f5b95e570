package lib.common.res;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int disposeTimePrefix = R.string.a2_dispose_time_prefix;
    public static final int cancellationMessage = R.string.a2_cancellation_message;
    public static final int btnCancel = R.string.a2_btn_cancel;
    public static final int btnConfirm = R.string.a2_btn_confirm;
    public static final int btnOk = R.string.a2_btn_ok;
    public static final int disposeConfirmTitle = R.string.a2_dispose_confirm_title;
    public static final int disposeMessage = R.string.a2_dispose_message;
    public static final int disposeSuccessTitle = R.string.a2_dispose_success_title;
    public static final int agreementTitle = R.string.a2_agreement_title;
    public static final int notifyAuthTitle = R.string.a2_notify_auth_title;
    public static final int notifyAuthContent = R.string.a2_notify_auth_content;
    public static final int microphoneAuthTitle = R.string.a2_microphone_auth_title;
    public static final int microphoneAuthContent = R.string.a2_microphone_auth_content;
    public static final int microphoneAuthCancel = R.string.a2_microphone_auth_cancel;
    public static final int loadingDesc = R.string.a2_loading_desc;
    public static final int repair = R.string.a2_repair;
    public static final int storageTitle = R.string.a2_storage_title;
    public static final int storageMessage = R.string.a2_storage_message;
    public static final int loadErrorTitle = R.string.a2_load_error_title;
    public static final int retry = R.string.retry;
}
