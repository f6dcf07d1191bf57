package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.db.DBUtil;

/**
 * Shows the big picture of the node whose key and root id AppActivity stored; a tap closes it.
 */
public class ShowBigImageActivityDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_image);
		ImageView imageView = (ImageView) findViewById(R.id.imageview);
		// Only the stored image key is read here.
		imageView.setImageBitmap(DBUtil.getImageFromDatabase(ApplicationDao.getInstance().getImageKey(), false));
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
