/*
 * Maps string resource ids from the app's R class to the field names code in this package uses.
 * The dispose, agreement, permission, loading, storage and load-error texts each get one field. A
 * field only holds the R value, so renaming a resource changes just its right-hand side.
 */
package lib.common.res;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int disposeTimePrefix = R.string.dispose_time_prefix;
    public static final int cancellationMessage = R.string.cancellation_message;
    /**
     * Fields are camelCase versions of the snake_case resource names, e.g. btn_cancel becomes
     * btnCancel, while repair and retry keep their names.
     */
    public static final int btnCancel = R.string.btn_cancel;
    public static final int btnConfirm = R.string.btn_confirm;
    public static final int btnOk = R.string.btn_ok;
    public static final int disposeConfirmTitle = R.string.dispose_confirm_title;
    public static final int disposeMessage = R.string.dispose_message;
    public static final int disposeSuccessTitle = R.string.dispose_success_title;
    public static final int agreementTitle = R.string.agreement_title;
    public static final int notifyAuthTitle = R.string.notify_auth_title;
    public static final int notifyAuthContent = R.string.notify_auth_content;
    public static final int microphoneAuthTitle = R.string.microphone_auth_title;
    public static final int microphoneAuthContent = R.string.microphone_auth_content;
    public static final int microphoneAuthCancel = R.string.microphone_auth_cancel;
    public static final int loadingDesc = R.string.loading_desc;
    public static final int repair = R.string.repair;
    public static final int storageTitle = R.string.storage_title;
    public static final int storageMessage = R.string.storage_message;
    public static final int loadErrorTitle = R.string.load_error_title;
    public static final int retry = R.string.retry;
}
