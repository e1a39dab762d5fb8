/*
 * Measures and empties the app's storage areas: external files and cache, only while external
 * storage is mounted, then internal files and cache, and the app_webview folder. getCacheSize and
 * clearCache visit the same five locations through the recursive helpers getFileSize and
 * deleteFile.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import com.elvelin.framework.boot.App;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理类
 */
public class CacheManager {

    public static CacheManager shared;
    public static CacheManager getInstance(){
        // Returns shared when it has been set, otherwise a new instance on each call; instances
        // hold no fields, so either behaves the same.
        return (shared == null)? new CacheManager():shared;
    }

    /**
     * 计算应用各缓存目录（外部存储、内部存储及WebView目录）的总大小，并格式化为G/M/K字符串
     */
    public String getCacheSize(){
        String cacheSize = null;
        long size = 0l;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                size += getFileSize(App.getInstance().getExternalFilesDir(""));
                size += getFileSize(App.getInstance().getExternalCacheDir());
            }
            size += getFileSize(App.getInstance().getFilesDir());
            size += getFileSize(App.getInstance().getCacheDir());
            size += getFileSize(this.getWebViewDir());
            // Picks the largest unit the total reaches and rounds half up to two places; 1,572,864
            // bytes is 1.5 MB and prints as 1.5M, because doubleValue drops the trailing zero.
            if(size>=1024*1024*1024){
                cacheSize = new BigDecimal(size/(1024d*1024d*1024d)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "G";
            }else if (size>=1024*1024){
                cacheSize = new BigDecimal(size/(1024d*1024d)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "M";
            }else if (size>=1024){
                cacheSize = new BigDecimal(size/(1024d)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "K";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Totals under 1024 bytes, or an exception before any unit was chosen, fall through to
        // this default.
        if (TextUtils.isEmpty(cacheSize)){
            cacheSize = "0.00K";
        }
        return cacheSize;
    }

    /**
     * 清空缓存目录<br/>
     */
    public boolean clearCache(){
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                deleteFile(App.getInstance().getExternalFilesDir(""));
                deleteFile(App.getInstance().getExternalCacheDir());
            }
            deleteFile(App.getInstance().getFilesDir());
            deleteFile(App.getInstance().getCacheDir());
            deleteFile(this.getWebViewDir());
        }catch (Exception e){
            e.printStackTrace();
            // An exception partway through leaves the locations handled before it already emptied.
            return false;
        }
        return true;
    }

    public long getFileSize(File file){
        long size = 0l;
        if(file!=null && file.exists()){
            if(file.isDirectory()){
                // Recurses into every subdirectory and adds up only regular file lengths;
                // directory entries themselves add nothing.
                for(File f: file.listFiles()){
                    size += getFileSize(f);
                }
            }else if(file.isFile()){
                size += file.length();
            }
        }
        return size;
    }


    /**
     * Deletes files at any depth but leaves every directory in place, including the one passed in.
     */
    public void deleteFile(File file){
        if(file!=null && file.exists()){
            if(file.isDirectory()){
                for(File f: file.listFiles()){
                    deleteFile(f);
                }
            }else if(file.isFile()){
                file.delete();
            }
        }
    }

    public final File getWebViewDir(){
        // Resolves to an app_webview folder beside the files directory in the app's data
        // directory; mkdirs creates it when absent, so even measuring the cache creates it.
        File file = new File(App.getInstance().getFilesDir().getParent() + File.separator + "app_webview");
        file.mkdirs();
        return file;
    }
}
