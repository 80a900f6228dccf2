/*
 * Carries out storage-level file operations for the folder browser, all built on java.io.File.
 * Copying and deleting walk directory trees recursively. Moving and renaming go straight to
 * File.renameTo, and MIME lookup maps a lower-cased extension through a fixed table. Two instance
 * methods, reached through a lazily created singleton, add sizes and counts into a caller's
 * FileInfo and format that total for display. The singleton has no fields, so the methods can be
 * called in any order.
 */
package com.bratano.FolderBrowser;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * 文件操作工具：存储根目录、路径拼接、复制、移动、删除、重命名、MIME类型，以及目录大小统计。
 */
public class FileUtils {
	/**
	 * Created on the first call to getInstance() and reused afterwards; it holds no state, so
	 * sharing it only shares the FileInfo objects callers pass in.
	 */
	private static FileUtils sInstance;

	// 扩展名 -> MIME类型，未列出的为 "*/*"
	private static final HashMap<String, String> MIME_TYPES = new HashMap<String, String>();
	static {
		// Keys must be lower case because getFileMIMEType lower-cases the extension before looking
		// it up; a repeated extension would keep the later pair.
		String[][] types = { { "txt", "text/plain" }, { "log", "text/plain" },
				{ "xml", "text/xml" }, { "htm", "text/html" }, { "html", "text/html" },
				{ "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" }, { "png", "image/png" },
				{ "gif", "image/gif" }, { "bmp", "image/bmp" },
				{ "mp3", "audio/mpeg" }, { "wav", "audio/x-wav" }, { "ogg", "audio/ogg" },
				{ "m4a", "audio/mp4" }, { "amr", "audio/amr" }, { "wma", "audio/x-ms-wma" },
				{ "mp4", "video/mp4" }, { "3gp", "video/3gpp" }, { "avi", "video/x-msvideo" },
				{ "rmvb", "video/vnd.rn-realvideo" }, { "mkv", "video/x-matroska" },
				{ "wmv", "video/x-ms-wmv" }, { "flv", "video/x-flv" },
				{ "apk", "application/vnd.android.package-archive" },
				{ "doc", "application/msword" }, { "xls", "application/vnd.ms-excel" },
				{ "ppt", "application/vnd.ms-powerpoint" }, { "pdf", "application/pdf" },
				{ "zip", "application/zip" }, { "rar", "application/x-rar-compressed" } };
		for (String[] t : types) {
			MIME_TYPES.put(t[0], t[1]);
		}
	}

	/**
	 * 存储未挂载时返回null。
	 */
	public static FileUtils getInstance(Context context) {
		// The Context is not used; only the storage state decides, and any state other than
		// MEDIA_MOUNTED, such as read-only, gives null, which callers must handle.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return getInstance();
	}

	/**
	 * synchronized so two threads arriving at once still create a single instance.
	 */
	public static synchronized FileUtils getInstance() {
		if (sInstance == null) {
			sInstance = new FileUtils();
		}
		return sInstance;
	}

	/**
	 * 存储根目录，不带结尾的 "/"。
	 */
	public static String getExternalDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String combinePath(String dir, String name) {
		// File joins the parts with one separator, so combinePath("/sdcard", "a.txt") and
		// combinePath("/sdcard/", "a.txt") both give "/sdcard/a.txt".
		return new File(dir, name).getPath();
	}

	/**
	 * 复制文件或整个目录。目标与源相同或在源目录之内时什么也不做。
	 */
	public static boolean copyFile(String srcPath, String dstPath) {
		File src = new File(srcPath);
		File dst = new File(dstPath);
		// Adding "/" to both paths makes the prefix test match whole path segments: copying /a/b
		// to /a/b or /a/b/c is refused, while /a/b to /a/bc passes because "/a/bc/" does not start
		// with "/a/b/". Without this a directory copied into itself would recurse without end.
		if ((dst.getAbsolutePath() + "/").startsWith(src.getAbsolutePath() + "/")) {
			return false;
		}
		if (src.isDirectory()) {
			File[] children = src.listFiles();
			// The target directory, with any missing parents, is made first. Every child is still
			// tried even if that fails, and &= evaluates each copyFile call, so one failure makes
			// the result false without stopping the rest.
			boolean ok = dst.isDirectory() || dst.mkdirs();
			// listFiles gives null for an unreadable directory; then only the mkdirs result
			// decides.
			if (children != null) {
				for (File child : children) {
					ok &= copyFile(child.getPath(), new File(dst, child.getName()).getPath());
				}
			}
			return ok;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			// FileOutputStream truncates an existing target, so the copy replaces it rather than
			// appending.
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Errors while closing are ignored; the return value has already been chosen by the
			// copy loop.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean moveFile(String srcPath, String dstPath) {
		// The result is exactly what File.renameTo reports; no copy-and-delete is tried when it
		// returns false.
		return new File(srcPath).renameTo(new File(dstPath));
	}

	/**
	 * 删除文件，目录连同其内容一起删除。
	 */
	public static boolean deleteFile(File file) {
		// Contents go first because File.delete removes only empty directories; listFiles is null
		// for a plain file, which ends the recursion. Results for children are not collected, so
		// the return value is that of the last delete, which fails if anything remained inside.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	/**
	 * 在同一目录下改名。
	 */
	public static boolean renameFile(File file, String newName) {
		return file.renameTo(new File(file.getParentFile(), newName));
	}

	public static String getFileMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = null;
		if (dot >= 0) {
			type = MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.US));
		}
		return type != null ? type : "*/*";
	}

	/**
	 * 统计大小和文件、目录个数，累加到fileInfo中（边统计边更新，其他线程可随时读取）。
	 * 目录本身不计数，只计其中的内容；单个文件计为一个文件。
	 */
	public void calcuFileSize(FileInfo fileInfo, File file) {
		// Each subdirectory is counted when its parent lists it, and anything that is not a
		// directory counts as one file. Example: d holding f1 (10 B) and sub/ with f2 (5 B) adds
		// folderSum 1, fileSum 2, size 15. Totals only grow during the walk, so another thread
		// reading fileInfo sees partial values.
		if (file.isDirectory()) {
			// An unreadable directory lists as null and adds nothing.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						fileInfo.folderSum++;
					}
					calcuFileSize(fileInfo, child);
				}
			}
		} else {
			fileInfo.fileSum++;
			fileInfo.size += file.length();
		}
	}

	/**
	 * fileInfo.size 格式化为 B、KB、MB、GB。
	 */
	public String formatFileSize(FileInfo fileInfo) {
		// Example: 1023 gives "1023 B", 1536 gives "1.5 KB", and 2048 gives "2 KB" because "#.##"
		// drops trailing zeros; the decimal separator follows the default locale.
		long size = fileInfo.size;
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + " B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + " KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + " MB";
		}
		// GB is the largest unit, so 5 TB shows as "5120 GB".
		return df.format(size / (1024.0 * 1024 * 1024)) + " GB";
	}
}
