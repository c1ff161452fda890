package com.taldetor.android.photo.crop;

/**
 * Type of CropImage.cropBuffer, which nothing fills; crops saved as buffers are returned as maps.
 */
class CropBuffer {
}
