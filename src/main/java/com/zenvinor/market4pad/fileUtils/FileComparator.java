/*
 * Orders file list items so that directories come first and items of the same kind follow by file
 * name.
 */
package com.zenvinor.market4pad.fileUtils;

import com.zenvinor.market4pad.model.FileListItemModel;

import java.util.Comparator;

/**
 * 比较器，文件夹优先，其余按名称排序.
 */
public class FileComparator implements Comparator<FileListItemModel> {

	@Override
	public int compare(FileListItemModel fileInfo1, FileListItemModel fileInfo2) {
		if (!fileInfo1.getmFile().isDirectory()
				&& fileInfo2.getmFile().isDirectory()) {
			return 1;
		} else if (fileInfo1.getmFile().isDirectory()
				&& !fileInfo2.getmFile().isDirectory()) {
			return -1;
		} else {
			// Names are compared by character code, so case matters and "B" sorts before "a".
			return fileInfo1.getmFile().getName()
					.compareTo(fileInfo2.getmFile().getName());
		}
	}

}
