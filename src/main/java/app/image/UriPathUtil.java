/*
 * Resolves a Uri to a file path by delegating entirely to FileUtil.getPathFromUri, so it returns
 * whatever that method returns.
 */
package app.image;

import android.content.Context;
import android.net.Uri;

import app.agreement.FileUtil;

public class UriPathUtil {

    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileUtil.getPathFromUri(context, uri);
    }
}
