/*
 * Same cancel behaviour as DiscardListener, typed to accept only a CropImageVer3.
 */
package com.taldetor.android.photo.crop;

class DiscardVer3Listener extends DiscardListener {

    DiscardVer3Listener(CropImageVer3 activity) {
        super(activity);
    }
}
