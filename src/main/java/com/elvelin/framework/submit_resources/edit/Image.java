/*
 * Tracks one photo tile in the edit flow. A tile may hold a Uri picked on the device, a remote
 * image already on the server, or both, along with a slot position and an upload state. An image
 * built from a Uri starts in state 0, which is UPLOAD_DONE, because the int field defaults to
 * zero. assignRemote sets UPLOAD_READY, and the mark methods switch between uploading, failed and
 * done.
 */
package com.elvelin.framework.submit_resources.edit;

import android.net.Uri;

import com.elvelin.framework.submit_resources.ResResource;

import java.io.Serializable;

public class Image {
    public static final int UPLOAD_DONE = 0;
    public static final int UPLOAD_UPLOADING = 1;
    public static final int UPLOAD_READY = 2;
    public static final int UPLOAD_FAILED = 3;

    public Image(Uri uri) {
        this.uri = uri;
    }

    /**
     * Wraps a server image, so uri stays null and the state starts at UPLOAD_READY.
     */
    public Image(ResResource.Img img, int pos) {
        assignRemote(img, pos);
    }

    public Uri uri;
    public ResResource.Img remoteImage;
    /**
     * Boxed so that null can mean no position, as for an image built from a Uri.
     */
    public Integer position;
    public int state;

    /**
     * Two images match when both uris are null or have the same string form, and both remote
     * images are null or share the same ImageUrl. For example, a local image before and after
     * assignRemote does not match, because only one of them has a remote image.
     */
    public boolean isContentSame(Image other) {
        if ((uri == null && other.uri == null) || (uri != null && other.uri != null && uri.toString().equals(other.uri.toString()))) {
            if (remoteImage == null && other.remoteImage == null) return true;
            if (remoteImage == null) return false;
            return other.remoteImage != null && remoteImage.ImageUrl.equals(other.remoteImage.ImageUrl);
        }
        return false;
    }

    public void markDone() {
        state = UPLOAD_DONE;
    }

    public void markUploading() {
        state = UPLOAD_UPLOADING;
    }

    public void markFailed() {
        state = UPLOAD_FAILED;
    }

    public boolean isFailed() {
        return state == UPLOAD_FAILED;
    }

    public boolean isDone() {
        return state == UPLOAD_DONE;
    }

    public boolean isUploading() {
        return state == UPLOAD_UPLOADING;
    }

    /**
     * Keeps any existing uri, so a tile picked on the device still shows its local file after it
     * gets a remote image.
     */
    public void assignRemote(ResResource.Img img, int pos) {
        remoteImage = img;
        position = pos;
        state = UPLOAD_READY;
    }

    /**
     * Converts to a serializable pair so ImgViewActivity can receive a list of them through an
     * Intent extra; either side may be null.
     */
    public LocalRemoteUrl toLocalRemoteUrl() {
        LocalRemoteUrl local = new LocalRemoteUrl();
        local.local = uri == null ? null : uri.toString();
        local.remote = remoteImage == null ? null : remoteImage.ImageUrl;
        return local;
    }

    public static class LocalRemoteUrl implements Serializable {
        public String local;
        public String remote;
    }
}
