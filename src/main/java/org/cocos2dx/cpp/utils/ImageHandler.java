/*
 * Saves bitmaps through DBUtil and writes PNG copies under the writable path that ApplicationDao
 * holds. saveImageInDBandSD stores a bitmap, reads it back by id and passes the result to
 * SaveImage. getImageFromDB does only the read-back and write, and sets the task status to 0 when
 * no image comes back. SaveImage also records the file name in ApplicationDao, so callers can find
 * the written file there.
 */
package org.cocos2dx.cpp.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.db.DBUtil;

public class ImageHandler {

    public ImageHandler() {
        super();
    }

    /**
     * The file name comes from the current image key and is also recorded in ApplicationDao, so
     * the same key overwrites the same PNG. A write failure clears the task status.
     */
    private static void SaveImage(Bitmap finalBitmap) {

        String filename = "MindTreeGalleryImage" + ApplicationDao.getInstance().getImageKey() + ".png";
        ApplicationDao.getInstance().setImageFileName(filename);
        String fullPath = ApplicationDao.getInstance().getWritablePath();
        File sddir = new File(fullPath);
        // mkdirs also creates any missing parent folders, so the FileOutputStream below can open
        // the file.
        if (!sddir.exists()) {
            sddir.mkdirs();
        }
        File file = new File(fullPath, filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 90 does not change the output.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationDao.getInstance().setTaskStatus(0);
        }
    }

    public static Bitmap resizeBitmap(Bitmap image, int maxWidth, int maxHeight) {
        // Scales to exactly maxWidth by maxHeight without keeping the aspect ratio, and true turns
        // on bilinear filtering.
        Bitmap bOut = Bitmap.createScaledBitmap(image, maxWidth, maxHeight, true);

        return bOut;
    }

    public static void saveImageInDBandSD(String id, Bitmap bitmap, boolean isThumb) {


        DBUtil.saveImage(bitmap, isThumb);
        Bitmap image = DBUtil.getImageFromDatabase(id, isThumb);

        // When the read-back finds no image, nothing is written and the task status is left as it
        // is.
        if (image != null) {
            SaveImage(image);
        }
    }

    public static void saveImageInDB(String id, Bitmap bitmap, boolean isThumb) {

        DBUtil.saveImage(bitmap, isThumb);
    }

    public static void getImageFromDB(String id, boolean isThumb) {

        Bitmap image = DBUtil.getImageFromDatabase(id, isThumb);
        if (image != null) {
            SaveImage(image);
        } else {
            ApplicationDao.getInstance().setTaskStatus(0);
        }
    }

}
