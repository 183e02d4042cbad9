package com.ixleria.format.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixleria.format.ResourceIds;

/**
 * Shows the image file named by the extra "path". The rotate button turns the screen between
 * portrait and landscape; the scale button switches between fitting the image to the screen and
 * its own size. A file that is not an image closes the screen.
 */
public class LImageActivity extends Activity {
	private ImageView imageView = null;
	private FinishHandler handler = new FinishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_image);
		imageView = (ImageView) findViewById(ResourceIds.IdRes.image_view);
		findViewById(ResourceIds.IdRes.btn_rotate).setOnClickListener(new OrientationClickListener(this));
		findViewById(ResourceIds.IdRes.btn_scale).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER)
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				else
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
		});

		String path = getIntent().getStringExtra("path");
		Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
		if (bitmap == null) {
			Toast.makeText(this, getString(ResourceIds.StringRes.lformat_read_failed), Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(0);
			return;
		}
		imageView.setImageBitmap(bitmap);
	}
}
