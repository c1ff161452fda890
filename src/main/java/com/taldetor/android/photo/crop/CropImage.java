/*
 * Full-screen activity that loads an image, lets the user pick a region with a CropHighlight in a
 * CropImageView, and returns the cropped bitmap. onCreate reads the intent extras into fields and
 * decodes sourceBitmap from a buffer map, a file path, the crop intent's data Uri or an inline
 * "data" bitmap. setupViews then binds the rotate, discard and save buttons and starts face
 * detection under a progress dialog on the shared handler. onCropDone cuts cropWindow's rectangle
 * out of sourceBitmap and either returns it inline or passes it to CropResultRunnable, while
 * saveBitmapAndFinish stores a bitmap and returns its path or buffer map. CropImageView reads
 * isCropping and cropSelectMode and sets cropWindow while the user touches the image.
 */
package com.taldetor.android.photo.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.taldetor.android.util.BitmapUtils;
import com.taldetor.android.util.PrefsHelper;
import com.taldetor.android.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;
import garteto.res.StringIds;

/**
 * The activity can crop specific region of interest from an image.
 */
public class CropImage extends MonitoredActivity {

    private boolean       isWallpaper      = false;
    /**
     * Aspect extras read in onCreate; Bundle.getInt gives 0 when the extra is absent.
     */
    int                   aspectX;
    int                   aspectY;
    /**
     * When true, CropImageView touches pick one of several highlights instead of moving or
     * resizing one; it is cleared when a highlight is chosen on ACTION_UP.
     */
    boolean               cropSelectMode;
    boolean               detectFaces      = true;
    /**
     * Highlight whose getCropRect is cut out in onCropDone; CropImageView sets it in select mode,
     * and while it is null onCropDone does nothing.
     */
    CropHighlight         cropWindow;
    boolean               circleCrop       = false;
    /**
     * Created with the activity, so its runnables run on the thread that built the activity;
     * progress tasks and PostResultRunnable are posted to it.
     */
    final Handler         handler          = new Handler();
    /**
     * Requested output size; 0 in either dimension means the crop keeps its own size.
     */
    private int           outputX;
    private int           outputY;
    private boolean       scaleToOutput;
    Bitmap                sourceBitmap;
    CropBuffer            cropBuffer;
    CropImageView         cropImageView;
    private boolean       scaleUpIfNeeded = true;
    /**
     * Set once by onCropDone so a second save tap is ignored and CropImageView stops reacting to
     * touches.
     */
    boolean               isCropping;
    private String        imagePath        = null;
    /**
     * Serialized image buffer; when present the image is decoded from it and, without a
     * cacheFolder extra, the result is also written back as a buffer map.
     */
    private HashMap       bufferData       = null;

    private String        cacheFolder     = "";
    private String        imageName       = "";
    private boolean       isCropAction    = false;

    private Bitmap.CompressFormat outputFormat     = Bitmap.CompressFormat.JPEG;
    private Uri            outputUri        = null;

    Runnable              cropTask         = new CropTask(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Intent intent = getIntent();

        Bundle extras = intent.getExtras();
        // bufferData is read only when the extra exists, so it stays null for path-based input.
        if (intent.hasExtra("bufferData")) {
            bufferData = (HashMap) extras.getSerializable("bufferData");
        }

        imagePath = intent.getStringExtra("imagePath");
        // Missing size or rotation extras default to 0 and are passed unchanged to the BitmapUtils
        // decoders.
        int maxWidth = intent.getIntExtra("width", 0);
        int maxHeight = intent.getIntExtra("height", 0);
        int degree = intent.getIntExtra("degree", 0);

        // True only for the standard crop action; such callers supply the image as a "data" bitmap
        // or a Uri, so decoding from a path or buffer below is skipped.
        isCropAction = "com.android.camera.action.CROP".equals(getIntent().getAction());

        outputUri = (Uri) intent.getParcelableExtra("output");
        // outputFormat is read only when an output Uri is given; valueOf throws
        // IllegalArgumentException for a name that is not a CompressFormat constant.
        if (outputUri != null) {
            String format = extras.getString("outputFormat");
            if (format != null) {
                outputFormat = Bitmap.CompressFormat.valueOf(format);
            }
        }

        if (extras != null) {
            // For a non-crop action this inline bitmap is replaced by the decode below.
            sourceBitmap = extras.getParcelable("data");
            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            scaleToOutput = extras.getBoolean("scale", true);
            scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
            // Face detection stays on unless the caller passes noFaceDetection as true.
            detectFaces = extras.containsKey("noFaceDetection") ? !extras.getBoolean("noFaceDetection") : true;
        }

        if (intent.hasExtra("cacheFolder")) {
            cacheFolder = intent.getStringExtra("cacheFolder");
        } else {
            cacheFolder = getResources().getString(StringIds.sin_photo_cache_dir);
        }

        if (intent.hasExtra("imageName")) {
            imageName = intent.getStringExtra("imageName");
        } else {
            // Without a name the current time in milliseconds keeps temporary crop files from
            // colliding.
            imageName = "crop_tmp_" + String.valueOf(System.currentTimeMillis());
        }

        // A decode failure shows a message, sets result code 111 and returns before setupViews, so
        // no view is built.
        if (!isCropAction) {
            if (bufferData != null) {
                try {
                    sourceBitmap = BitmapUtils.decodeBuffer(bufferData, maxWidth, maxHeight, degree);
                } catch (Exception e) {
                    e.printStackTrace();
                    PrefsHelper.showMessage(this, getResources().getString(StringIds.sin_photo_msg_faild));
                    setResult(111);
                    finish();
                    return;
                }
            } else {
                try {
                    sourceBitmap = BitmapUtils.decodeFile(imagePath, maxWidth, maxHeight, degree);
                } catch (Exception e) {
                    e.printStackTrace();
                    PrefsHelper.showMessage(this, getResources().getString(StringIds.sin_photo_msg_faild));
                    setResult(111);
                    finish();
                    return;
                }
            }
        }
        // The crop action without an inline bitmap reads the file named by the data Uri's path
        // into memory and decodes it; on IOException it shows a message and finishes.
        if (isCropAction && sourceBitmap == null) {
            Uri data = intent.getData();
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPurgeable = true;
            try {
                byte[] imageBytes = BitmapUtils.readBytes(data.getPath());
                sourceBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, option);
            } catch (IOException e) {
                e.printStackTrace();
                PrefsHelper.showMessage(this, getResources().getString(StringIds.sin_photo_msg_faild));
                finish();
            }
        }
        // Result code 111 tells the caller no image could be loaded.
        if (sourceBitmap == null) {
            setResult(111);
            finish();
        }

        setupViews();
    }

    private void setupViews() {
        // setupViews is also called after every rotation, so the layout is inflated again and face
        // detection restarts on the new bitmap.
        setContentView(LayoutIds.sin_photo_crop_image);
        cropImageView = (CropImageView) findViewById(ResourceIds.sin_crop_image_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(ResourceIds.sin_photo_crop_image_rotate).setOnClickListener(new RotateListener(this));
        findViewById(ResourceIds.sin_photo_crop_image_discard).setOnClickListener(new DiscardListener(this));
        findViewById(ResourceIds.sin_photo_crop_image_save).setOnClickListener(new SaveListener(this));

        startFaceDetection();
    }

    final void rotateBitmap() {
        // onCropDone recycles sourceBitmap, so rotation is skipped once that has happened.
        if (!sourceBitmap.isRecycled()) {
            Bitmap rotated = BitmapUtils.rotate(sourceBitmap, 90);

            // BitmapUtils.rotate may return the same instance; the old bitmap is recycled only
            // when a new one was made, and the view is emptied first so it never draws a recycled
            // bitmap.
            if (sourceBitmap != rotated) {
                cropImageView.setImageBitmap(null);
                sourceBitmap.recycle();
            }
            sourceBitmap = null;
            sourceBitmap = rotated;

            setupViews();
        }
    }

    private void startFaceDetection() {
        // Returns when onCreate has already called finish after a failed load.
        if (isFinishing()) {
            return;
        }
        // The bitmap is shown before FaceDetectCallback runs under a progress dialog with the
        // "running face detection" message.
        cropImageView.setBitmap(sourceBitmap, true);

        String message = getString(StringIds.crop_runningFaceDetection);
        CropUtils.runWithProgress(this, null, message, new FaceDetectCallback(this), handler);
    }

    final void onCropDone() {
        // Without a chosen crop window, or while a crop is already running, repeated save taps do
        // nothing.
        if (cropWindow == null || isCropping) {
            return;
        }

        isCropping = true;
        Bitmap croppedBitmap;

        // Fixed output size without scaling: the crop is centered into an outputX by outputY
        // RGB_565 bitmap. Example: crop 400x300 into 200x200 gives dx=100, dy=50, so srcRect
        // shrinks to its central 200x200 and dstRect stays whole; crop 100x100 into 200x200 gives
        // dx=dy=-50, so srcRect stays whole and dstRect shrinks to its central 100x100, leaving a
        // blank border.
        if (outputX != 0 && outputY != 0 && !scaleToOutput) {
            croppedBitmap = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedBitmap);
            Rect srcRect = cropWindow.getCropRect();
            Rect dstRect = new Rect(0, 0, outputX, outputY);
            int dx = (srcRect.width() - dstRect.width()) / 2;
            int dy = (srcRect.height() - dstRect.height()) / 2;

            srcRect.inset(Math.max(0, dx), Math.max(0, dy));
            dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));

            canvas.drawBitmap(sourceBitmap, srcRect, dstRect, null);

            // The view is cleared before recycling so it stops drawing the source; after this
            // sourceBitmap cannot be drawn or rotated.
            cropImageView.clear();
            sourceBitmap.recycle();
        } else {
            Rect sourceCropRect = cropWindow.getCropRect();
            int w = sourceCropRect.width();
            int h = sourceCropRect.height();
            // ARGB_8888 keeps an alpha channel, which the circle crop below needs for its
            // transparent corners.
            croppedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(croppedBitmap);
            Rect dstRect = new Rect(0, 0, w, h);
            canvas.drawBitmap(sourceBitmap, sourceCropRect, dstRect, null);

            cropImageView.clear();
            sourceBitmap.recycle();

            // Pixels outside a circle centered in the bitmap with radius w/2 are cleared to
            // transparent; the radius comes from the width only.
            if (circleCrop) {
                canvas = new Canvas(croppedBitmap);
                Path path = new Path();
                path.addCircle((float) w / 2, (float) h / 2, (float) w / 2, Path.Direction.CW);
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }

            // Scaling to the requested size happens after the circle mask, so the mask is scaled
            // with the image.
            if (outputX != 0 && outputY != 0 && scaleToOutput) {
                croppedBitmap = CropUtils.transform(new Matrix(), croppedBitmap, outputX, outputY, scaleUpIfNeeded, true);
            }
        }

        // The view now shows only the result, and the highlights are dropped so no crop frame is
        // drawn over it.
        cropImageView.setBitmap(croppedBitmap, true);
        cropImageView.center(true, true);
        cropImageView.highlights.clear();

        Bundle myExtras = getIntent().getExtras();

        // Callers that passed an inline bitmap or set return-data get the cropped bitmap in the
        // result intent with action "inline-data" instead of a saved file.
        if (myExtras != null && (myExtras.getParcelable("data") != null || myExtras.getBoolean("return-data"))) {
            Bundle extras = new Bundle();
            extras.putParcelable("data", croppedBitmap);
            setResult(RESULT_OK, (new Intent()).setAction("inline-data").putExtras(extras));
            finish();
        } else {
            // isWallpaper is never set true in this class, so the progress message is
            // StringIds.working.
            int msg = isWallpaper ? StringIds.crop_wallpaper : StringIds.working;

            CropUtils.runWithProgress(this, null, getResources().getString(msg), new CropResultRunnable(this, croppedBitmap), handler);
        }
    }

    void saveBitmapAndFinish(final Bitmap croppedBitmap) {
        // Without an SD card only a message is shown; no result is set and the activity stays
        // open.
        if (!StorageUtils.isSdCardAvailable()) {
            PrefsHelper.showMessage(this, getString(StringIds.no_sd_card_available));
        } else {
            File newFile = null;
            HashMap<String, Object> map = null;
            // Without a cacheFolder extra the default cache folder is used, and buffer input is
            // saved back as a buffer map; otherwise a file is written. All file paths use PNG
            // regardless of outputFormat.
            if (!getIntent().hasExtra("cacheFolder")) {
                if (bufferData != null) {
                    map = BitmapUtils.saveToBuffer(cacheFolder, imageName, croppedBitmap, this);
                } else {
                    newFile = BitmapUtils.saveBitmap(cacheFolder, imageName, croppedBitmap, this, Bitmap.CompressFormat.PNG, false);
                }
            } else {
                newFile = BitmapUtils.saveBitmapToCacheFolder(cacheFolder, imageName, croppedBitmap, this, Bitmap.CompressFormat.PNG, false);
            }
            String fileName = null;
            if (newFile != null) {
                fileName = newFile.getAbsolutePath();
            }
            
            Intent result = new Intent();
            // "path" is null when the result was saved as a buffer map.
            result.putExtra("path", fileName);
            if (map != null) {
                result.putExtra("bufferData", map);
            }
            setResult(RESULT_OK, result);
            // PostResultRunnable is queued to run on the handler after this method returns, and
            // finish is requested right away.
            handler.post(new PostResultRunnable(this, croppedBitmap));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
