package com.zenvinor.market4pad.enums;

/**
 * 有更新状态，三态.
 */
public enum HaveUpdate {
	/* 有更新 */
	TRUE,
	/* 没有更新 */
	FALSE,
	/* 更新中 */
	UPDATING;
}
