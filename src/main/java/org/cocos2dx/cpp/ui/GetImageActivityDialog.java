/*
 * Lets the user pick an image source from a non-cancellable list and records the chosen action as
 * a task status in ApplicationDao. Taking a photo writes the picture to a fixed external file, and
 * choosing from the gallery returns a content URI. onActivityResult reads the bitmap from either
 * source. It stores a square copy sized by screen width, then stores the full bitmap under the
 * same image key, and finishes. Every cancel, missing result or read failure sets the status to 0,
 * which the shown code uses when nothing was chosen. The "alreadyAdded" extra adds a Delete
 * choice, which sets RemoveNodeImage and closes without starting any picker.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.utils.ImageHandler;

public class GetImageActivityDialog extends Activity {

	private String options[];

	private ProgressDialog pd;
	
	/**
	 * This flag is only read when saving the full-size bitmap and is never changed in the shown
	 * code.
	 */
	private boolean isSmall=false;
	
	private boolean showDeleteOption=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("cocos2d-x debug info","Created GetImageActivity");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Image");
		// This flag also changes the list positions: with Delete shown, Cancel is index 3; without
		// it, Cancel is index 2.
		showDeleteOption=getIntent().getBooleanExtra("alreadyAdded", false);
		if (showDeleteOption) {
			options = new String[] { "Take Photo",
					"Choose from Gallery", "Delete", "Cancel" };
		} else {
			options = new String[] { "Take Photo",
					"Choose from Gallery", "Cancel" };
		}
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
			Log.d("cocos2d-x debug info","Item is " + item);
				// The item index is matched against the list that was built, so both switches must
				// follow the same option order as the arrays above.
				if (showDeleteOption) {
					switch (item) {
					case 0:
						ApplicationDao
						.getInstance()
						.setTaskStatus(
								ApplicationConstant.GetImage);
						// The status is set before the picker starts, so it is already in place
						// when onActivityResult runs.
						captureImage();
						dialog.dismiss();
						return;
					case 1:
						ApplicationDao
						.getInstance()
						.setTaskStatus(
								ApplicationConstant.GetImage);
						selectFromGallery();
						dialog.dismiss();
						return;
					case 2:
						ApplicationDao
						.getInstance()
						.setTaskStatus(
								ApplicationConstant.RemoveNodeImage);
						finish();
						dialog.dismiss();
						return;
					case 3:
						ApplicationDao.getInstance().setTaskStatus(0);
						dialog.dismiss();
						finish();
					default:
						break;
					}
					// Only the Cancel item or an index outside the list reaches this point, since
					// the other cases return early.
					finish();
					dialog.dismiss();
				} else {
					switch (item) {
					case 0:
						ApplicationDao
								.getInstance()
								.setTaskStatus(
										ApplicationConstant.GetImage);
						captureImage();
						dialog.dismiss();
						return;
					case 1:
						ApplicationDao
								.getInstance()
								.setTaskStatus(
										ApplicationConstant.GetImage);
						selectFromGallery();
						dialog.dismiss();
						return;
					case 2:
						ApplicationDao.getInstance().setTaskStatus(0);
						dialog.dismiss();
						finish();
					default:
						break;
					}
					dialog.dismiss();
					finish();
				}
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * To determine if running a tablet
	 */
	public static boolean isTablet(Context c) {
		// Masks the screen-size bits out of screenLayout and counts both the large and the
		// extra-large size classes as tablets. Normal and small screens return false.
		return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/*
	 * Capturing Camera Image will lauch camera app requrest image capture
	 */
	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a fixed file, which is the same path onActivityResult reads back
		// for this request.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "mv.png")));

		// start the image capture Intent
		startActivityForResult(intent, ApplicationConstant.CAPTURE_IMAGE_REQUEST);

	}

	private void selectFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"),
				ApplicationConstant.PICK_IMAGE_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result clears the status here. It then reaches the else branches below,
		// which set 0 and finish again.
		if (resultCode == RESULT_CANCELED) {
			ApplicationDao.getInstance().setTaskStatus(0);
			finish();
		}
		if (requestCode == ApplicationConstant.PICK_IMAGE_REQUEST) {
			if (resultCode == RESULT_OK) {
				if (data != null && data.getData() != null) {
					Uri selectedImageUri = data.getData();
					Bitmap bitMap;
					Bitmap photoBitmap;
					try {
						bitMap = MediaStore.Images.Media
								.getBitmap(getContentResolver(),
										selectedImageUri);
						Log.d("Android Native", "Width of device"+ getWindowManager().getDefaultDisplay().getWidth());
						// The thumbnail side comes from the display width. For example, a
						// 1080-pixel-wide screen gets 115 by 115, and a 2048-pixel-wide screen
						// gets 200 by 200.
						int size = getWindowManager().getDefaultDisplay().getWidth() > 1600 ? 200 : 115;
						photoBitmap = ImageHandler.resizeBitmap(bitMap, size, size);
						// The resized copy and the full bitmap are both saved under the same image
						// key from ApplicationDao, so that key must be set before this activity
						// starts.
						ImageHandler.saveImageInDBandSD(
								ApplicationDao.getInstance().getImageKey(),
								photoBitmap, true);
						ImageHandler.saveImageInDB(ApplicationDao.getInstance().getImageKey(),
								bitMap, isSmall);
						finish();
					} catch (IOException e) {
						// On a read failure nothing was saved, so the status is cleared.
						ApplicationDao.getInstance().setTaskStatus(0);
						finish();
						e.printStackTrace();
					}
				} else {
					ApplicationDao.getInstance().setTaskStatus(0);
					finish();

				}
			} else {
				ApplicationDao.getInstance().setTaskStatus(0);
				finish();
			}
		} else if (requestCode == ApplicationConstant.CAPTURE_IMAGE_REQUEST) {

			if (resultCode == RESULT_OK) {
				// This is the same fixed file that captureImage passed to the camera app as its
				// output.
				File f = new File(Environment.getExternalStorageDirectory(),"mv.png");
				Uri uri = Uri.fromFile(f);
				try {
					Bitmap photoBitmap;
					int size = getWindowManager().getDefaultDisplay()
							.getWidth() > 1600 ? 200 : 115;
					Bitmap bitMap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);
					
					photoBitmap = ImageHandler.resizeBitmap(bitMap, size,
							size);
					ImageHandler.saveImageInDBandSD(ApplicationDao.getInstance()
							.getImageKey(), photoBitmap, true);
					ImageHandler.saveImageInDB(ApplicationDao.getInstance()
							.getImageKey(), bitMap, isSmall);
					finish();
				} catch (IOException e) {
					ApplicationDao.getInstance().setTaskStatus(0);
					finish();
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();
					ApplicationDao.getInstance().setTaskStatus(0);
					finish();
				}
			} else {
				ApplicationDao.getInstance().setTaskStatus(0);
				finish();
			}
		}
	}

	@Override
	protected void onStop() {
		Log.d("cocos2d-x debug info","Stopped GetImageActivity");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		Log.d("cocos2d-x debug info","Destroyed GetImageActivity");
		super.onDestroy();
	}
	
	
	
}
