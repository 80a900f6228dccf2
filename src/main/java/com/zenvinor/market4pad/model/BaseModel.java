package com.zenvinor.market4pad.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础JSON实体类接口.
 */
public interface BaseModel<T extends BaseModel<?>> {
	/**
	 * 生成指定类型实例的生成器.
	 * @param data 数据
	 * @return 包装的数据
	 */
	T generate(JSONObject data) throws JSONException;
}
