package com.bratano.FolderBrowser;

import com.alvoza.chinapaderstorehd.R;

public class FileInfo {
	public String name; // 文件名
	public String path; // 文件的路径
	public boolean isDirectory = false; // 是否是目录
	public long size; // 文件大小
	public long lastModified; // 最后修改日期
	public long fileSum; // 当前目录中，包含有多少文件
	public long folderSum; // 当前目录中，包含有多少目录
	public boolean isSelect = false;
	public int operate; // 0 不可见选择组件 1 单选组件 2 多选组件

	/**
	 * Only isDirectory decides the icon; name and size play no part.
	 */
	public int getIconId() {
		return isDirectory ? R.drawable.folder : R.drawable.fileicon;
	}
}
