/*
 * Stand-in for com.mindorks.paracamera.Camera, which no registry here serves: a small working
 * replacement written from Payment's calls alone. It asks the system camera app for a photo
 * (MediaStore.ACTION_IMAGE_CAPTURE) into a file under external storage, handed over through the
 * app's GenericFileProvider, reads the photo back at the set height and deletes the file.
 */
package com.mindorks.paracamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Camera {

    /**
     * The request code of the last camera built, for the caller's onActivityResult.
     */
    public static int REQUEST_TAKE_PHOTO = 1234;

    private final Activity activity;
    private final Builder builder;
    private File file;

    private Camera(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    /**
     * Starts the camera app for a result; the photo goes to directory/name.format under external
     * storage, which the app's provider (authority: package name + ".provider") shares.
     */
    public void takePicture() {
        File directory = new File(Environment.getExternalStorageDirectory(), builder.directory);
        directory.mkdirs();
        file = new File(directory, builder.name + "." + builder.format);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * The photo turned upright when asked and scaled to the set height, keeping its aspect ratio;
     * the file is rewritten with it in the set format and compression. Null when there is no photo.
     */
    public Bitmap getCameraBitmap() {
        Bitmap photo = file == null ? null : BitmapFactory.decodeFile(file.getPath());
        if (photo == null)
            return null;
        int degrees = builder.correctOrientation ? degrees(file) : 0;
        float scale = (float) builder.height / (degrees % 180 == 0 ? photo.getHeight() : photo.getWidth());
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(builder.format.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, builder.compression, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void deleteImage() {
        if (file != null)
            file.delete();
    }

    /**
     * The clockwise turn that the photo's EXIF orientation asks for.
     */
    private static int degrees(File file) {
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static class Builder {
        private boolean correctOrientation;
        private int requestCode = REQUEST_TAKE_PHOTO;
        private String directory = "";
        private String name = "photo";
        private String format = "jpeg";
        private int compression = 100;
        private int height = 1000;

        public Builder resetToCorrectOrientation(boolean correctOrientation) {
            this.correctOrientation = correctOrientation;
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setImageFormat(String format) {
            this.format = format;
            return this;
        }

        public Builder setCompression(int compression) {
            this.compression = compression;
            return this;
        }

        public Builder setImageHeight(int height) {
            this.height = height;
            return this;
        }

        public Camera build(Activity activity) {
            REQUEST_TAKE_PHOTO = requestCode;
            return new Camera(activity, this);
        }
    }
}
