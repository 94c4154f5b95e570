/*
 * Reads and writes plain text on the system clipboard through the application context's
 * ClipboardManager, using only the first item of the primary clip.
 */
package app.agreement;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Nullable;

public class ClipboardUtils {
    private static @Nullable ClipData.Item getClipItem(Context c) {
        ClipboardManager clipboardManager = (ClipboardManager) c.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Having no clip, or a clip with no items, gives null.
        if (clipData != null && clipData.getItemCount() > 0) {
            return clipData.getItemAt(0);
        }
        return null;
    }

    public static @Nullable String getClipboardText(Context c) {
        ClipData.Item item = getClipItem(c);
        // An item without text, such as one that holds only a URI, also gives null.
        return item != null && item.getText() != null ? item.getText().toString() : null;
    }

    private static void setClip(Context c, ClipData data) {
        ClipboardManager clipboardManager = (ClipboardManager) c.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(data);
    }

    public static void copyText(Context c, String text) {
        // The new clip has a null label and replaces whatever clip was there.
        ClipData data = ClipData.newPlainText(null, text);
        setClip(c, data);
    }
}
