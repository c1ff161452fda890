/*
 * Asks the system media scanner to index one file, driven by its callbacks. The constructor stores
 * the path and MIME type and connects. Once connected, onMediaScannerConnected starts the scan,
 * and onScanCompleted logs the result, disconnects and drops the Context. One instance covers one
 * file.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.taldetor.android.SinLog;

/**
 * Allows media to be scanned after it's creation
 *
 */
public class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
    
    private MediaScannerConnection scanner;
    private String path;
    private String mimeType;
    private Context context;

    public MediaScanNotifier(Context context, String fileLoc, String mimeType) {
        this.context = context;
        this.path = fileLoc;
        this.mimeType = mimeType;
        // Connecting in the constructor means the scan starts with no further call from the
        // caller.
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(path, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // uri is null when the scan fails. The finally block always disconnects.
        try {
            SinLog.debug("MediaScanner.onComplete() - Scan complete on ",
                    path, " ", String.valueOf(uri));
        } finally {
            scanner.disconnect();
            // Clearing the Context after disconnecting releases this instance's reference to it.
            context = null;
        }
    }
}
