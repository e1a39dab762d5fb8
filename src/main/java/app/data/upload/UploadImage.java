/*
 * Pairs a picked image's local Uri and path with the server data it gets once uploaded. isSameAs
 * compares images by Uri string and remote url, toLocalRemoteUrl turns one into the framework's
 * local/remote url pair, and the has- methods tell which side is present.
 */
package app.data.upload;

import android.net.Uri;

import com.elvelin.framework.repository.bean.response.UploadPicRes;
import com.elvelin.framework.submit_resources.edit.Image;

import app.util.StringUtil;

public class UploadImage {
    public Uri localUri; // local uri
    public String localPath;
    public UploadPicRes.Data.imgurlData remoteData; // network data

    public UploadImage(Uri localUri) {
        this.localUri = localUri;
    }

    /**
     * o must not be null. Local Uris match when both are null or their strings are equal. Remote
     * data counts only when either side has it, and then both need an equal imgurl. Example: the
     * same Uri with remote data on one side only gives false.
     */
    public boolean isSameAs(UploadImage o) {
        if (localUri == null && o.localUri != null
                || localUri != null && o.localUri == null
                || localUri != null && o.localUri != null && !localUri.toString().equals(o.localUri.toString()))
            return false;
        if (remoteData != null || o.remoteData != null) {
            if (remoteData == null || o.remoteData == null || !remoteData.imgurl.equals(o.remoteData.imgurl))
                return false;
        }
        return true;
    }

    public Image.LocalRemoteUrl toLocalRemoteUrl() {
        Image.LocalRemoteUrl url = new Image.LocalRemoteUrl();
        url.local = localUri == null ? null : localUri.toString();
        url.remote = remoteData == null ? null : remoteData.imgurl;
        return url;
    }

    public boolean hasRemoteUrl() {
        // Needs remote data whose url StringUtil judges non-empty.
        return remoteData != null && StringUtil.isNotEmpty(remoteData.imgurl);
    }

    public boolean hasLocalPath() {
        return StringUtil.isNotEmpty(localPath);
    }
}
