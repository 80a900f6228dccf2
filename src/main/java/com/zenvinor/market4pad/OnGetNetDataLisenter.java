/*
 * Callback through which a loaded app list and its page count are handed to a screen.
 */
package com.zenvinor.market4pad;

import com.zenvinor.market4pad.model.AppInfo;

import java.util.ArrayList;

public interface OnGetNetDataLisenter {
	public void OnSetGridViewAdapterList(ArrayList<AppInfo> alllist, int maxPage);
}
