/*
 * Displays the Bitmap passed in the launching intent's bitmap extra in an image view, and closes
 * the activity when the image is tapped.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvoza.chinapaderstorehd.R;

public class GetbitmapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getbitshow);
		Intent intent = getIntent();
		// The extra must have been stored as a Parcelable Bitmap, or the cast fails.
		Bitmap bitmap = (Bitmap) intent.getParcelableExtra("bitmap");
		ImageView im = (ImageView) findViewById(R.id.getbitmapview);
		im.setImageBitmap(bitmap);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
