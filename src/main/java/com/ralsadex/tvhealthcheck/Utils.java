/*
 * Shared helpers for logging, files and the Wi-Fi MAC address. zipFolder packs a save folder with
 * relative entry names, getMD5 hashes a file into lowercase hex, and clearAllFile removes a tree
 * depth first.
 */
package com.ralsadex.tvhealthcheck;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utils {

	public static void LOGD(String msg) {
		// Messages are dropped unless debugMode is on.
		if (GlobalConstant.debugMode) {
			Log.d(GlobalConstant.TAG, msg);
		}
	}

	/**
	 * Makes folder/name with any missing parents and returns its path.
	 */
	public static String getSubLogFolderPathAndMakeDir(String folder, String name) {
		File dir = new File(folder, name);
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * Deletes the file or the folder with all inside it.
	 */
	public static void clearAllFile(String path) {
		File file = new File(path);
		// listFiles gives null for a plain file or a missing path, which go straight to delete;
		// folders are emptied first since a non-empty folder cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				clearAllFile(child.getPath());
			}
		}
		file.delete();
	}

	/**
	 * Hex MD5 of the file's contents, or null when it cannot be read.
	 */
	public static String getMD5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Two hex digits per byte, so the 16-byte digest becomes 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// Bytes are decoded with the platform default charset.
		return out.toString();
	}

	/**
	 * Zips every file under the folder, named by its path inside the folder (logcat/fdLogcatOut.txt).
	 */
	public static void zipFolder(String folderPath, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		// The empty prefix keeps entry names relative to the folder.
		zipFiles(new File(folderPath), "", out);
		out.close();
	}

	private static void zipFiles(File dir, String prefix, ZipOutputStream out) throws IOException {
		File[] children = dir.listFiles();
		// An unreadable or missing folder adds no entries instead of failing.
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// The prefix grows by one folder name per level; empty folders add no entry.
				zipFiles(child, prefix + child.getName() + "/", out);
			} else {
				out.putNextEntry(new ZipEntry(prefix + child.getName()));
				FileInputStream in = new FileInputStream(child);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.closeEntry();
			}
		}
	}
}
