/*
 * A list-row holder for ads: initView finds the image view, and updateView loads the picture from
 * the market host joined with the model's picurl, which is used as a relative path.
 */
package com.zenvinor.market4pad.view;

import android.view.View;

import com.zenvinor.image.SmartImageView;
import com.zenvinor.market4pad.model.AdInfo;
import com.alvoza.chinapaderstorehd.R;

import org.zalrevio.christ_mvc_lib.view.AbsHolder;

public class AdHolder extends AbsHolder<AdInfo> {
	private SmartImageView ad;
	public AdHolder(View v) {
		super(v);
	}

	@Override
	public void initView(View v) {
		ad=(SmartImageView)v.findViewById(R.id.iv_ad_item);
	}
	@Override
	public void updateView(AdInfo model) {
		ad.setImageUrl("http://www.appmarket.example/"+model.getPicurl());
	}


}
