// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), which no registry here
// serves: only what the app calls. Written from the app's callers.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * A tap on the picture; x and y are fractions (0..1) of the shown picture's width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
