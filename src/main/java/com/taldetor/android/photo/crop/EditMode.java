/*
 * Drag states a crop view hands its highlight on touch-down; they are cleared to None on release.
 */
package com.taldetor.android.photo.crop;

/**
 * What a drag on a crop highlight does.
 */
enum EditMode {
    None, Move, Grow
}
