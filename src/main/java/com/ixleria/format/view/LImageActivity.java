package com.ixleria.format.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixleria.format.ResourceIds;

/**
 * Shows the image file given as extra "path". The rotate button switches the screen between
 * portrait and landscape, the scale button between fitting the screen and the image's own size.
 */
public class LImageActivity extends Activity implements View.OnClickListener {

	private ImageView imageView = null;
	private Handler handler = new FinishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_image);
		imageView = (ImageView) findViewById(ResourceIds.IdRes.image_view);
		// Rotation goes to its own listener; this activity's onClick handles only the scale
		// button.
		findViewById(ResourceIds.IdRes.btn_rotate).setOnClickListener(new OrientationClickListener(this));
		findViewById(ResourceIds.IdRes.btn_scale).setOnClickListener(this);

		String path = getIntent().getStringExtra("path");
		// A missing extra and an unreadable file both give null and take the same failure path.
		Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
		if (bitmap == null) {
			Toast.makeText(this, ResourceIds.StringRes.lformat_read_failed, Toast.LENGTH_LONG).show();
			// Posted, not run inline, so onCreate finishes first.
			handler.sendEmptyMessage(0);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		// Any scale type but FIT_CENTER, including the layout's first, switches to FIT_CENTER.
		imageView.setScaleType(imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER
				? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_CENTER);
	}
}
