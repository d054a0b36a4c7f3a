/*
 * Callbacks reporting, per URL, either a loaded bitmap or a failed load.
 */
package app.cache.download;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onBitmapFailed(String url);

}
