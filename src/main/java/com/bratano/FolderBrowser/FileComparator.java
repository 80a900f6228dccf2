/*
 * Orders FileInfo entries with directories first, then by case-sensitive String.compareTo on name
 * within each group.
 */
package com.bratano.FolderBrowser;

import java.util.Comparator;

/**
 * 文件排序－按名字，目录优先
 * 
 */
public class FileComparator implements Comparator<FileInfo> {
	public int compare(FileInfo first, FileInfo second) {
		if (!first.isDirectory && second.isDirectory) {
			return 1;
		} else if (first.isDirectory && !second.isDirectory) {
			// sort above
			return -1;
		} else {
			return first.name.compareTo(second.name);
		}
	}
}
