package com.mivaro.smarthome.start;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's gallery and camera. The gallery (the media store, authority "media") holds one picture: the image file
 * that the setting {@code start.picture} names (a system property, e.g. -Dstart.picture=qr.png), or a plain picture;
 * it is copied to the phone's shared storage (DCIM/Camera). The system's picture screens answer the app's requests
 * for a result: pick or get content of an image returns the gallery's picture, the camera writes it to the output
 * the app names, the crop screen copies the picture it is given to its output.
 */
public class HostGallery extends ContentProvider {

    public static final String SETTING = "start.picture";
    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");

    /** The media store stand-in, registered for the app's queries. */
    public static void begin() {
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(HostGallery.class, "media"));
    }

    /** The gallery's picture on the phone's shared storage. */
    public static File picture() {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        if (file.exists()) return file;
        file.getParentFile().mkdirs();
        try {
            String named = System.getProperty(SETTING);
            if (named != null && !named.isEmpty()) {
                Files.copy(new File(named).toPath(), file.toPath());
            } else {
                Bitmap plain = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                plain.eraseColor(Color.rgb(70, 130, 180));
                try (OutputStream out = new FileOutputStream(file)) {
                    plain.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Answers a request for a picture that the app started for a result; false if it is not one. */
    public static boolean answer(Activity screen, Intent request) {
        String action = request.getAction();
        Intent result = new Intent();
        try {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || "com.android.camera.action.CROP".equals(action)) {
                Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                File from = "com.android.camera.action.CROP".equals(action) && request.getData() != null ? null : picture();
                try (InputStream in = from != null ? new FileInputStream(from) : screen.getContentResolver().openInputStream(request.getData())) {
                    if (out != null) {
                        try (OutputStream to = screen.getContentResolver().openOutputStream(out)) {
                            in.transferTo(to);
                        }
                        result.setData(out);
                    } else {
                        result.putExtra("data", android.graphics.BitmapFactory.decodeStream(in));
                    }
                }
            } else if ((Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_OPEN_DOCUMENT.equals(action))
                    && String.valueOf(request.getType()).concat(String.valueOf(request.getData())).contains("image")) {
                picture();
                result.setData(PICTURE);
            } else {
                return false;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        return true;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[] {"_id", "_data", "_display_name", "mime_type"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!uri.getPath().contains("images")) return cursor; // the gallery holds no video or audio
        File file = picture();
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case "_id": row[i] = 1; break;
                case "_data": row[i] = file.getAbsolutePath(); break;
                case "_display_name": row[i] = file.getName(); break;
                case "bucket_display_name": row[i] = file.getParentFile().getName(); break;
                case "mime_type": row[i] = "image/jpeg"; break;
                case "_size": row[i] = file.length(); break;
                case "date_modified": case "date_added": row[i] = file.lastModified() / 1000; break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(picture(), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
