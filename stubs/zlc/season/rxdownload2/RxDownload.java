// Stand-in for RxDownload2 (not served): downloads a url into savePath/saveName with OkHttp as an
// RxJava Observable of DownloadStatus, retrying up to maxRetryCount times. One stream per file.
package zlc.season.rxdownload2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private final Context context;
    private int maxRetryCount;

    private RxDownload(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxDownload getInstance(Context context) {
        return new RxDownload(context);
    }

    /**
     * This stub ignores the thread count and always fetches the file over one request, unlike
     * RxDownload2, which splits a download across that many threads.
     */
    public RxDownload maxThread(int maxThread) {
        return this;
    }

    public RxDownload maxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    public Observable<DownloadStatus> download(String url, String saveName, String savePath) {
        return Observable.<DownloadStatus>create(emitter -> {
            String name = TextUtils.isEmpty(saveName) ? url.substring(url.lastIndexOf('/') + 1) : saveName;
            File dir = TextUtils.isEmpty(savePath) ? context.getFilesDir() : new File(savePath);
            dir.mkdirs();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                long total = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        emitter.onNext(new DownloadStatus(done, total));
                    }
                }
            }
            emitter.onComplete();
        }).retry(maxRetryCount);
    }
}
