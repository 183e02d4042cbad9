/*
 * Decodes the image at the intent's path into an Editor, which holds the current bitmap and the
 * sum of the turns made since the last reset. The activity reads that sum, so applyChanges writes
 * only after a turn, and saveImage hands the editor's bitmap and the same path to ImgTools.save.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixleria.explorer.ResourceIds;

/**
 * Shows the image file named by the intent's data Uri, turns it by quarter turns and writes it
 * back to the same file.
 */
public class ImgEditActivity extends Activity {
	Editor editor;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.ltools_activity_img_edit);
		// The path is null when the intent carries no data, and the editor then shows no image.
		path = getIntent().getData() == null ? null : getIntent().getData().getPath();
		editor = new Editor((ImageView)findViewById(ResourceIds.Id.trim_view), path);
		findViewById(ResourceIds.Id.imgScale90).setOnClickListener(new ImgEditRotateRightListener(this));
		findViewById(ResourceIds.Id.imgScale270).setOnClickListener(new ImgEditRotateLeftListener(this));
		findViewById(ResourceIds.Id.btnResizeOk).setOnClickListener(new ImgEditConfirmListener(this));
		findViewById(ResourceIds.Id.btnResizeCancel).setOnClickListener(new ImgEditCancelListener(this));
		findViewById(ResourceIds.Id.btnResizeRemove).setOnClickListener(new ImgEditResetListener(this));
		findViewById(ResourceIds.Id.btnResizeResize).setOnClickListener(new ImgEditSaveListener(this));
	}

	/** Writes the file only when the image was turned. */
	void applyChanges(){
		if(editor.rotation != 0){
			saveImage();
		}
	}

	void saveImage(){
		ImgTools.save(path, editor.bitmap);
	}

	static class Editor {
		final ImageView view;
		final String path;
		Bitmap bitmap;
		int rotation;

		Editor(ImageView view, String path){
			this.view = view;
			this.path = path;
			reset();
		}

		void rotate(int degrees){
			Bitmap turned = ImgTools.rotate(bitmap, degrees);
			if(turned != bitmap){
				// The sum advances only when ImgTools.rotate returns a new bitmap. Example: turns
				// of 90 and then 270 give (90 + 270) % 360 = 0, so applyChanges writes nothing.
				rotation = (rotation + degrees) % 360;
			}
			bitmap = turned;
			view.setImageBitmap(bitmap);
		}

		void reset(){
			// Decoding the file again drops every turn. The bitmap stays null if decodeFile cannot
			// read the image.
			bitmap = path == null ? null : BitmapFactory.decodeFile(path);
			rotation = 0;
			view.setImageBitmap(bitmap);
		}
	}
}
