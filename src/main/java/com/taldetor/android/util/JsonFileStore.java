/*
 * Saves and loads one JSON object or array per file in the app's private storage. The read methods
 * return the caller's default whenever the file is missing, empty or unparsable, so callers pass
 * the value they want on first run. The write methods serialize with toString, store UTF-8 bytes,
 * and delete the file when given null.
 */
package com.taldetor.android.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taldetor.android.SinLog;

public class JsonFileStore {
    
    private static final String LOG_TAG = JsonFileStore.class.getSimpleName() + " - ";
    
    public JSONObject readJsonObject(Context context, String fileName, JSONObject jsonObject) {
        FileInputStream fin;
        try {
            fin = context.openFileInput(fileName);
            // The buffer is sized from available() and filled by a single read; the bytes are then
            // decoded with the platform default charset.
            byte[] b = new byte[fin.available()];
            fin.read(b);
            fin.close();
            String fileContent = new String(b);
            // An empty file falls through to the default, as does any exception from opening,
            // reading or parsing, which the empty catch swallows.
            if (fileContent != null && fileContent.length() > 0) {
                return new JSONObject(fileContent);
            }
        } catch (Exception e) {}
        return jsonObject;
    }

    public boolean writeJsonObject(Context context, String fileName, JSONObject jsonObject) {
        if (jsonObject == null) {
            // Deleting on null makes a later read return its default. The result of deleteFile is
            // ignored and true is still returned.
            context.deleteFile(fileName);
        } else {
            try {
                // MODE_PRIVATE replaces any existing content rather than appending to it.
                FileOutputStream fos = context.openFileOutput(fileName, 
                        Context.MODE_PRIVATE);
                fos.write(jsonObject.toString().getBytes("UTF-8"));
                fos.close();
            } catch (Exception e) {
                SinLog.error(LOG_TAG, "putJsonForKey() failed", e);
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    
    /**
     * Same steps as readJsonObject but parses a JSONArray, so a file holding an object fails to
     * parse here and the default is returned.
     */
    public JSONArray readJsonArray(Context context, String fileName, JSONArray jsonArray) {
        FileInputStream fin;
        try {
            fin = context.openFileInput(fileName);
            byte[] b = new byte[fin.available()];
            fin.read(b);
            fin.close();
            String fileContent = new String(b);
            if (fileContent != null && fileContent.length() > 0) {
                return new JSONArray(fileContent);
            }
        } catch (Exception e) {}
        return jsonArray;
    }
    
    /**
     * A null jsonArray deletes the file. Returns false when encoding, opening or writing fails.
     */
    public boolean writeJsonArray(Context context, String fileName, JSONArray jsonArray) {
        if (jsonArray == null) {
            context.deleteFile(fileName);
        } else {
            try {
                FileOutputStream fos = context.openFileOutput(fileName,
                        Context.MODE_PRIVATE);
                fos.write(jsonArray.toString().getBytes("UTF-8"));
                fos.close();
            } catch (UnsupportedEncodingException e) {
                SinLog.error(LOG_TAG, "putJsonForKey() failed", e);
                return false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
