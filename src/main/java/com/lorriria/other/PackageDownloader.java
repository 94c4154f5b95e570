/*
 * Resolves an entry's resource file to a location string. It prefers a copy bundled in the app
 * assets, then an existing copy under the app files directory, and otherwise downloads it.
 * Downloading has two stages: downloadEntry fetches the zip named by config.fileName from
 * config.urls, and DownloadCallback unzips it. Afterwards prepareResource downloads the asset file
 * itself into the files directory. launchActivity separately tears down a named channel and can
 * restart the main activity.
 */
package com.lorriria.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.agreement.FileUtil;

import com.lorriria.core.Action;
import com.lorriria.core.Callback;
import com.lorriria.core.Msg;
import com.lorriria.msg.Msg_http;
import com.lorriria.nt.ability.JsWrapper;

import java.io.File;

/**
 * 包体下载器：负责远程下载入口。
 * */
public class PackageDownloader {
	public interface UpdateListener{
		void onUpdating(UpdateInfo info);
		void beforeUpdate();
	}

	public String entryName;
	/**
	 * Must be filled in before prepareResource or downloadEntry is called.
	 */
	public DownloadConfig config = new DownloadConfig();

    public static class DownloadConfig {
        /**入口资源urls*/
        public String[] urls;
        /**入口文件名称，带后缀*/
        public String fileName;
        public boolean forceUpdate;
        public int retryCount;
        public String assetName;
        /**assetName文件位置*/
        public String dirName;
    }

	public PackageDownloader(String entryName){
		this.entryName = entryName;
	}

	/**
	 * 下载
	 * */
	protected void downloadEntry(
			final Context context,
			final String targetDir,
			final boolean isCleanEntryFiles,
			final Action<UpdateInfo> listener,
			final Callback<Boolean> callback){
		String fileName = config.fileName;
		// With no zip name there is nothing to fetch, so the callback reports false instead of
		// failing.
		if(fileName == null || fileName.equals("")) {
			callback.success(false);
			return;
		}

		String entryPath = "entry/" + entryName + "/";
		String fullEntryPathFileName = entryPath + fileName;
		// Example: entryName "game" and fileName "a.zip" give filesDir/entry/game/a.zip.
		String zipPath = context.getFilesDir().getAbsolutePath() + "/" + fullEntryPathFileName;

		FileUtil.DownloadOptions options = new FileUtil.DownloadOptions();
		options.callback = listener;
		options.resume = isCleanEntryFiles;
		FileUtil.downloadWithMirrors(config.urls, fileName, zipPath, config.retryCount, options, new DownloadCallback(this, callback, targetDir, listener)
			);
	}

	public void prepareResource(final Context context, final UpdateListener listener, final Callback<String> callback) {
		final String assetName = config.assetName;
		// Normalises dirName to an empty prefix or one ending in "/"; both "res" and "res/" become
		// "res/".
		final String assetPath = config.dirName == null ? "" : config.dirName.equals("") ? "" : config.dirName.endsWith("/") ? config.dirName : config.dirName + "/";
		final String path = assetPath + assetName;
		try {
			// Opening and closing only checks that the asset exists; a missing asset throws, and
			// the code falls through to the files directory.
			context.getAssets().open(path).close();
			callback.success("asset:///" + path);
			return;
		} catch (Exception ignored) {
		}
		final String urlTo = context.getFilesDir() + "/" + path;
		File assetFile = new File(urlTo);
		// An existing local copy is returned as is, without contacting any server.
		if (!assetFile.exists()) {
			if (listener != null) {
				listener.beforeUpdate();
			}
			// The zip is unpacked into the same directory that will hold the asset file.
			final String assetsPath = context.getFilesDir() + "/" + assetPath;
			downloadEntry(context, assetsPath, config.forceUpdate, new Action<UpdateInfo>() {
				@Override
				protected void onHandler(UpdateInfo info) {
					if (listener != null)
						listener.onUpdating(info);
				}
			},new Callback<Boolean>() {
				@Override
				protected void onHandler(Msg error, Boolean isSuccess) {
					try {
						FileUtil.DownloadOptions options = new FileUtil.DownloadOptions();
						options.skipIfExists = true;
						options.resume = config.forceUpdate;
						FileUtil.downloadWithMirrors(config.urls, assetName, urlTo, config.retryCount, options, new Callback<FileUtil.DownloadResult>() {
							@Override
							protected void onHandler(Msg error, FileUtil.DownloadResult result) {
								if(error == null)
									callback.success("doc://"+path);
								else
									callback.fail(error);
							}
						});
					}catch (Exception e){
						// Exceptions raised while starting the download become a download-failed
						// message naming the asset.
						callback.fail(new Msg_http(Msg_http.CODE_downloadFailed, assetName, e.getMessage()));
					}
				}
			}
			);
		} else {
			callback.success("doc://"+path);
		}
	}

	//跳转
	public boolean launchActivity(Activity activity, String name, String mainActivityName, boolean callOnDestroy) {
		// The channel for name is torn down before any navigation, even when no activity is
		// started.
		JsWrapper.getInstance().channelMgr.onDestroy(name);
		// Only when callOnDestroy is set is mainActivityName loaded by reflection and started with
		// CLEAR_TOP. A lookup or start failure returns false; every other path returns true.
		if(callOnDestroy && activity.getPackageManager()!=null){
			try{
				Class<?> cls = Class.forName(mainActivityName);
				Intent intent = new Intent(activity, cls);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}catch (Exception e){
				return false;
			}
		}
		return true;
	}
}
