/*
 * Moves pictures between content URIs, files on external storage and in-memory bitmaps. Loading
 * first reads only the picture's bounds, then picks a power-of-two sample, then scaleAndRotate
 * fits and turns the result in one matrix pass. Saving either compresses to PNG or JPEG or writes
 * raw ARGB_8888 pixels to a buffer file, which the HashMap overload of loadScaledBitmap reads
 * back. Several public methods are plain aliases of one another. Save methods can register the new
 * file with the gallery through MediaScanNotifier.
 */
package com.taldetor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Loads, scales, rotates and stores bitmaps. A buffer is a map naming a file of raw ARGB_8888
 * pixels ("path") and its size ("width", "height"), so big pictures pass between screens without
 * travelling inside the intent.
 */
public class BitmapUtils {

    private BitmapUtils() {}

    /**
     * A relative folder lies on the external storage; an absolute one is used as it is.
     */
    private static File getFolder(String folder) {
        File dir = new File(folder);
        if (!dir.isAbsolute()) {
            dir = new File(Environment.getExternalStorageDirectory(), folder);
        }
        // The result of mkdirs is not checked; if the folder can't be made, the later
        // FileOutputStream fails and the save methods return null.
        dir.mkdirs();
        return dir;
    }

    public static File getCacheFolder(String name, Context context) {
        // The name is resolved by getFolder, so a relative name lands on external storage.
        return getFolder(name);
    }

    public static String getPathFromIntent(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        // Content URIs are looked up in MediaStore's DATA column to get a file path; any other
        // scheme gives the URI's own path.
        if ("content".equals(uri.getScheme())) {
            return queryColumn(activity, uri, MediaStore.Images.ImageColumns.DATA);
        }
        return uri.getPath();
    }

    public static int getRotationFromIntent(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        // The orientation is known only for content URIs; file URIs and missing data give 0.
        if (uri == null || !"content".equals(uri.getScheme())) {
            return 0;
        }
        String degree = queryColumn(activity, uri, MediaStore.Images.ImageColumns.ORIENTATION);
        // Integer.parseInt throws NumberFormatException if the column holds text that is not a
        // number.
        return degree == null ? 0 : Integer.parseInt(degree);
    }

    private static String queryColumn(Activity activity, Uri uri, String column) {
        // The query asks for one column, so getString(0) reads it; null is returned when there is
        // no row or no cursor.
        Cursor cursor = activity.getContentResolver().query(uri, new String[] { column }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed in finally, even when reading throws.
            cursor.close();
        }
    }

    /**
     * Decodes at the largest power-of-two sample that keeps the picture at least maxWidth x
     * maxHeight, then scales it down to fit and turns it by degree. A max of 0 means no limit.
     */
    public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight, int degree) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass reads only the header; a size of zero or less means the file is not a
        // readable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode " + path);
        }
        int sample = 1;
        // The sample keeps both sides at least the maximum, so the later scale only shrinks. For
        // example, 4000x3000 with max 1000x1000 gives sample 2 (2000x1500), since 3000/4 = 750
        // would fall short; scaleAndRotate then uses min(0.5, 0.67) = 0.5, giving 1000x750.
        while (maxWidth > 0 && maxHeight > 0 && options.outWidth / (sample * 2) >= maxWidth
                && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return scaleAndRotate(bitmap, maxWidth, maxHeight, degree);
    }

    public static Bitmap loadScaledBitmap(HashMap buffer, int maxWidth, int maxHeight, int degree) {
        // The map must hold Integer "width" and "height" and a String "path", as saveToBuffer
        // writes them; otherwise the casts throw.
        int width = ((Integer) buffer.get("width")).intValue();
        int height = ((Integer) buffer.get("height")).intValue();
        byte[] pixels;
        try {
            pixels = readBytes((String) buffer.get("path"));
        } catch (IOException e) {
            // The IOException is wrapped as unchecked, so this overload declares nothing, unlike
            // the path overload.
            throw new RuntimeException(e);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The file must hold at least width*height*4 bytes; copyPixelsFromBuffer throws when the
        // buffer is too short.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return scaleAndRotate(bitmap, maxWidth, maxHeight, degree);
    }

    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight, int degree) throws IOException {
        return loadScaledBitmap(path, maxWidth, maxHeight, degree);
    }

    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight, int degree) throws IOException {
        return loadScaledBitmap(path, maxWidth, maxHeight, degree);
    }

    public static Bitmap decodeBuffer(HashMap buffer, int maxWidth, int maxHeight, int degree) {
        return loadScaledBitmap(buffer, maxWidth, maxHeight, degree);
    }

    /**
     * The bounds apply to the turned picture. The input is recycled when a new bitmap is made.
     */
    private static Bitmap scaleAndRotate(Bitmap bitmap, int maxWidth, int maxHeight, int degree) {
        // Sides are swapped for odd quarter turns, negative ones too. For example, 3000x2000
        // turned 90 with max 1000x1000 is measured as 2000x3000, so the scale is min(0.5, 0.33) =
        // 0.33 and the result is 667x1000.
        boolean turned = degree % 180 != 0;
        int width = turned ? bitmap.getHeight() : bitmap.getWidth();
        int height = turned ? bitmap.getWidth() : bitmap.getHeight();
        Matrix matrix = new Matrix();
        // A picture already inside the bounds keeps its size.
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            matrix.postScale(scale, scale);
        }
        if (degree % 360 != 0) {
            matrix.postRotate(degree);
        }
        if (matrix.isIdentity()) {
            // The caller gets the same object back here, not a copy.
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its input, and recycling it then would destroy the result.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Returns the same bitmap for a multiple of 360 degrees; the input is never recycled.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The input stays valid, and the caller still owns it and must recycle it.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        return rotate(bitmap, degree);
    }

    public static byte[] readBytes(String path) throws IOException {
        // The whole file is held in memory, and the stream closes even when reading fails.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; neither stream is closed here.
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            out.write(chunk, 0, read);
        }
    }

    /**
     * Returns null when writing fails. With scan set, the gallery is told about the file.
     */
    public static File saveToStorage(Context context, String folder, String name, InputStream input, boolean scan) {
        // A file with the same name is overwritten.
        File file = new File(getFolder(folder), name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                copy(input, out);
            } finally {
                out.close();
                // Once the output file opens, the input stream is closed here on every path; if
                // the file can't be opened, closing the input is left to the caller.
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (scan) {
            // The MIME type follows the name: ".png" gives image/png and any other name gives
            // image/jpeg.
            new MediaScanNotifier(context, file.getAbsolutePath(), name.endsWith(".png") ? "image/png" : "image/jpeg");
        }
        return file;
    }

    public static File saveBitmap(String folder, String name, Bitmap bitmap, Context context,
            Bitmap.CompressFormat format, boolean scan) {
        File file = new File(getFolder(folder), name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 gives the best JPEG; PNG ignores the quality value.
                bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (scan) {
            new MediaScanNotifier(context, file.getAbsolutePath(),
                    format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        }
        return file;
    }

    public static File saveBitmapToCacheFolder(String folder, String name, Bitmap bitmap, Context context,
            Bitmap.CompressFormat format, boolean scan) {
        return saveBitmap(folder, name, bitmap, context, format, scan);
    }

    /**
     * Writes the pixels raw to folder/name and returns the buffer map, or null when writing fails.
     */
    public static HashMap<String, Object> saveToBuffer(String folder, String name, Bitmap bitmap, Context context) {
        // Other configurations are copied to ARGB_8888, so the file always holds 4 bytes per
        // pixel, as the buffer loader expects; for example, 100x50 gives 20000 bytes.
        Bitmap pixels = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // A heap buffer, so array() returns the filled bytes for a single write.
        ByteBuffer data = ByteBuffer.allocate(pixels.getByteCount());
        pixels.copyPixelsToBuffer(data);
        File file = new File(getFolder(folder), name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data.array());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        HashMap<String, Object> buffer = new HashMap<String, Object>();
        // The path is stored absolute, so a loader needs no folder resolution.
        buffer.put("path", file.getAbsolutePath());
        buffer.put("width", Integer.valueOf(pixels.getWidth()));
        buffer.put("height", Integer.valueOf(pixels.getHeight()));
        return buffer;
    }
}
