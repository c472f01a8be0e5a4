/*
 * Shows the bitmap decoded from the File passed in the intent's "file" extra, at full size.
 */
package com.torrevio.mobile.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.torrevio.mobile.CoreActivity;

import java.io.File;

public class ImageActivity extends CoreActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		// decodeFile returns null for a file it cannot decode, leaving the view empty.
		image.setImageBitmap(BitmapFactory.decodeFile(((File)getIntent().getSerializableExtra("file")).getPath()));
		setContentView(image);
	}
}
