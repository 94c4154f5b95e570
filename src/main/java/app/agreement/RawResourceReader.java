/*
 * Reads a raw resource fully into memory and returns it as text with Windows line breaks removed.
 */
package app.agreement;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceReader {
    public static String readRawResource(Context context, int res) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (InputStream inputStream = context.getResources().openRawResource(res)) {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] b = new byte[1024];
            int n;
            // Copies in 1024-byte chunks until end of stream. If reading fails, the bytes read so
            // far are still returned, possibly an empty string.
            while ((n = bis.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Decoded with the platform default charset.
        String text = byteArrayOutputStream.toString();
        // remove \r\n line breaks
        text = text.replaceAll("\\r\\n", "");
        return text;
    }
}
