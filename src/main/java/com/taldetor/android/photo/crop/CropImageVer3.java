/*
 * Crop activity built on CropImageViewVer3 that loads one bitmap from a file path, shows it after
 * a short delay and offers rotate, discard and save buttons. onCreate reads the size, rotation and
 * crop extras, loads the image through BitmapUtils.loadBitmap and posts SetupVer3Runnable to the
 * handler 100 ms later. updateBitmap rotates the shown bitmap by 90 degrees and pushes it to the
 * view. The crop and save progress dialogs are held in fields and dismissed together in onStop
 * through the synchronized dismissDialogs.
 */
package com.taldetor.android.photo.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import com.taldetor.android.util.BitmapUtils;
import com.taldetor.android.util.PrefsHelper;

import garteto.res.LayoutIds;
import garteto.res.ResourceIds;
import garteto.res.StringIds;

public class CropImageVer3 extends Activity {
    
    static boolean              isLoaded;

    boolean                     isSaving;
    
    CropImageViewVer3             cropView;
    Bitmap                      bitmap;
    Bitmap                      resultBitmap;
    int                         aspectX;
    int                         aspectY;
    int                         outputX;
    int                         outputY;
    CropCallback                callback;

    /**
     * Progress dialogs held so dismissDialogs can close them; null means none is showing.
     */
    garteto.dialog.CustomProgressDialog cropDialog   =null;
    garteto.dialog.CustomProgressDialog     saveDialog   =null;
    boolean                   scaleToOutput;

    private Bitmap.CompressFormat    outputFormat = Bitmap.CompressFormat.JPEG;
    private Uri               outputUri    = null;
    ContentResolver           contentResolver;
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        contentResolver = getContentResolver();


        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.sin_photo_crop_image_v3);

        cropView = (CropImageViewVer3) findViewById(ResourceIds.sin_crop_image_view);

        try {

            Bundle extras = getIntent().getExtras();


            // Size and rotation extras default to 0 when absent, as Bundle.getInt does for missing
            // keys.
            String imagePath = extras.getString("imagePath");
            int maxWidth = extras.getInt("width");
            int maxHeight = extras.getInt("height");
            int degree = extras.getInt("degree");

            if (extras != null) {
                bitmap = extras.getParcelable("data");

                aspectX = extras.getInt("aspectX");
                aspectY = extras.getInt("aspectY");
                outputX = extras.getInt("outputX");
                outputY = extras.getInt("outputY");
                scaleToOutput = extras.getBoolean("scale", true);
                scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
                detectFaces = extras.containsKey("noFaceDetection") ? !extras.getBoolean("noFaceDetection") : true;
                
            }

            

            try {
                // The loaded file replaces any bitmap taken from the "data" extra above; a load
                // failure shows a message and returns result code 111.
                bitmap = BitmapUtils.loadBitmap(imagePath, maxWidth, maxHeight, degree);
            } catch (Exception e) {
                e.printStackTrace();
                PrefsHelper.showMessage(this, getResources().getString(StringIds.sin_photo_msg_faild));
                setResult(111);
                finish();
                return;
            }
            
            // Result code 111 tells the caller no image could be loaded.
            if(bitmap == null) {
                setResult(111);
                finish();
            }
            
            // View setup runs 100 ms later on the handler rather than inside onCreate.
            handler.postDelayed(new SetupVer3Runnable(this), 100);

        } catch (Exception e) {

            // Any other failure while reading extras or loading is logged and closes the activity
            // without setting a result.
            Log.e("CropImage", "Failed to load bitmap", e);
            finish();
        }

        findViewById(ResourceIds.sin_photo_crop_image_discard).setOnClickListener(new DiscardVer3Listener(this));
        
        findViewById(ResourceIds.sin_photo_crop_image_rotate).setOnClickListener(new RotateVer3Listener(this));
        
        findViewById(ResourceIds.sin_photo_crop_image_save).setOnClickListener(new SaveVer3Listener(this));
    }
    
    /**
     * Field initializers run when the activity is constructed, before onCreate, so handler already
     * exists when onCreate posts to it.
     */
    Handler  handler      = new Handler();
    Runnable initTask     = new InitVer3Runnable(this);
    
    final void updateBitmap() {
        // BitmapUtils.rotate may return the same instance, so the old bitmap is recycled only when
        // a new one was created.
        Bitmap rotatedBitmap = BitmapUtils.rotate(bitmap, 90);
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        bitmap = null;
        bitmap = rotatedBitmap;
        cropView.setBitmap(bitmap, true);
        cropView.invalidate();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStop() {
        dismissDialogs();
        super.onStop();
    }

    /**
     * Synchronized so two callers cannot dismiss the same dialog twice; nulling each field makes a
     * later call a no-op.
     */
    synchronized final void dismissDialogs() {
        if (cropDialog != null) {
            cropDialog.dismiss();
            cropDialog = null;
        }
        
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
       
        return super.onCreateOptionsMenu(menu);
    }
    
    boolean detectFaces =true;
     boolean circleCrop = false;
    
    boolean scaleUpIfNeeded =true;

    /**
     * Clears the rectangle from 0,0 to width,height to fully transparent: the CLEAR transfer mode
     * ignores the paint color and erases the pixels, which only shows on a canvas whose bitmap has
     * an alpha channel.
     */
    final void drawClearRect(int width, int height, Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(0x00000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(0, 0, width, height, paint);
    }

}
