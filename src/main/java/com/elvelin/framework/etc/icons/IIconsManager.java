/*
 * Interface for loading icons as observable bitmaps or drawables, with optional grey variants, and
 * for removing a named icon.
 */
package com.elvelin.framework.etc.icons;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

public interface IIconsManager {
    LiveData<Bitmap> getIco(final String path, final boolean grey);

    LiveData<Drawable> getIco(String path, final String iconName);

    String getGrayImgName(String name);

    void removeIco(final String icoName);
}
