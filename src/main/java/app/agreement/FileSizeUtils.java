/*
 * Sums the sizes of the files under a directory tree and formats a byte count in 1024-based units
 * with two decimals.
 */
package app.agreement;

import java.io.File;
import java.math.BigDecimal;

public class FileSizeUtils {

	// 获取文件夹大小
	public static long getFolderSize(File file) {
		long size = 0;
		if (file != null) {
			// listFiles returns null for a plain file or an unreadable directory, so either one
			// adds 0. A file passed in directly is therefore not counted.
			File[] fileList = file.listFiles();
			if (fileList != null && fileList.length > 0) {
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].isDirectory()) {
						size = size + getFolderSize(fileList[i]);
					} else {
						size = size + fileList[i].length();
					}
				}
			}
		}
		return size;
	}

	//转换文件大小单位
	public static String formatSize(double value) {
		double kiloByte = value / 1024;
		double megaByte = kiloByte / 1024;
		double gigaByte = megaByte / 1024;
		// For example, 1536 bytes gives a kiloByte of 1.5 and "1.50K", 512 gives "0.50K", and
		// 5368709120 gives "5.00G". Each unit is rounded half-up at two places.
		if (megaByte < 1) {
			if (kiloByte == 0) {
				return "0K";
			}
			return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
		}

		if (gigaByte < 1) {
			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
		}
		return BigDecimal.valueOf(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
	}
}
