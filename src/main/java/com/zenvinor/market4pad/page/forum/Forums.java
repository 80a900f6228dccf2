package com.zenvinor.market4pad.page.forum;

import java.util.List;

/**
 * Gson target for a board response; items holds its threads.
 */
public class Forums {
	private List<Forum> items;

	public List<Forum> getItems() {
		return items;
	}

	public void setItems(List<Forum> items) {
		this.items = items;
	}
}
