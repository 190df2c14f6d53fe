/*
 * After the base success handling unregisters, decodes the file saved by saveFile into a public
 * Bitmap and passes it to the empty onSuccess(Bitmap) hook.
 */
package com.norvarel.framework.http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCallback extends FileCallback {


    public Bitmap bitmap;

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The static type Bitmap selects the overload below, not this method, so there is no
        // recursion.
        onSuccess(bitmap);
    }

    public void onSuccess(Bitmap bitmap) {

    }
}
