// Stand-in for RxDownload2 (not served): progress of one download.
package zlc.season.rxdownload2.entity;

import java.util.Locale;

public class DownloadStatus {
    public long downloadSize;
    public long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public String getPercent() {
        double p = totalSize > 0 ? downloadSize * 100.0 / totalSize : 0;
        return String.format(Locale.US, "%.2f%%", p);
    }
}
