/*
 * Holds one progress snapshot of a download or unzip. clone makes a field-by-field copy, which can
 * be kept separately from the original.
 */
package com.lorriria.other;

/**
 * 升级过程回调信息对象
 * */
public class UpdateInfo {
	public long totalBytes;
	public long currentBytes;
	public String path;
	public String name;
	public boolean done;

	@Override
	public UpdateInfo clone(){
		UpdateInfo copy = new UpdateInfo();
		copy.totalBytes = totalBytes;
		copy.path = path;
		copy.currentBytes = currentBytes;
		copy.name = name;
		copy.done = done;
		return copy;
	}
}
