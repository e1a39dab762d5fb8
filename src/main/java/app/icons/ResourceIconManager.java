/*
 * Maps icon names to drawable resources and serves them as bitmaps wrapped in LiveData, caching
 * one LiveData per name and pressed flag. getIco(String, boolean) maps a name through getIconResId
 * and decodes the resource once per key. getIco(String, String) combines two of those cached
 * bitmaps into a state list drawable, and removeIco drops entries so the next request decodes
 * again. The single instance keeps the Resources of the first context it was given.
 */
package app.icons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.lifecycle.LiveData;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.etc.icons.IIconsManager;
import com.shifeng.vip.R;

import app.util.StringUtil;

public class ResourceIconManager implements IIconsManager {

    public Resources resources;

    public ResourceIconManager(Context context) {
        resources = context.getResources();
    }

    /**
     * Keys join the name and the pressed flag: "home" with true gives "hometrue".
     */
    public ArrayMap<String, MutableLiveData<Bitmap>> bitmapCache = new ArrayMap<>();


    public static ResourceIconManager instance = null;

    /**
     * Once instance exists, later calls ignore their context.
     */
    public static ResourceIconManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceIconManager(context);
        }
        return instance;
    }

    /**
     * The pressed flag changes the result only for "documentSigning"; every other name gives the
     * same id either way. Names ending in "_gray" give the normal tab variants, and unknown names
     * give 0.
     */
    public final int getIconResId(String iconName, boolean pressed) {
        switch (iconName) {
            case "home":
                return R.drawable.tab_shouye_pressed;
            case "my":
                return R.drawable.tab_cart_presonal_pressed;
            case "cart":
            case "myOrders":
                return R.drawable.tab_cart_pressed;
            case "classify":
                return R.drawable.tab_fenlei_pressed;
            case "documentSigning":
                return pressed ? R.drawable.tab_fenlei_pressed : R.drawable.personal_wendangqianshu;
            case "cloudSignature":
                return R.drawable.personal_yunqianzhang;
            case "cloudSignature(legalPerson)":
                return R.drawable.personal_yunqianzhang_faren;
            case "creditInformation":
                return R.drawable.personal_xinyongziliao;
            case "pre-distribution":
                return R.drawable.personal_yufenhuo;               
            case "salesQuery":
                return R.drawable.personal_xiaoliangchaxun;
            case "bankCardManagement":
                return R.drawable.personal_yinhangkaguanli;      
            case "shippingAddress":
                return R.drawable.personal_shouhuodizhi;
            case "assets":
                return R.drawable.personal_wodezichan;
            case "setting":
                return R.drawable.personal_shezhi;
            case "modifyLegalRepresentative":
                return R.drawable.personal_xiugaifaren;
            case "onlineContact":
                return R.drawable.personal_zaixianlianxiren;
            case "onlineRecharge":
                return R.drawable.personal_zaixianchongzhi; 
            case "home_gray":
                return R.drawable.tab_shouye_normal;
            case "classify_gray":
                return R.drawable.tab_fenlei_normal;
            case "cart_gray":
                return R.drawable.tab_cart_normal;
            case "my_gray":
                return R.drawable.tab_cart_presonal_normal;
            case "myOrders_gray":
                return R.drawable.tab_cart_normal;
            case "documentSigning_gray":
                return R.drawable.tab_fenlei_normal;
            default:
        }
        return 0;
    }

    /**
     * 返回与iconName对应的图片
     *
     * @param iconName
     * @param pressed  是否按下
     * @return
     */
    @Override
    public LiveData<Bitmap> getIco(String iconName, boolean pressed) {
        // An empty name gets a fresh LiveData holding null, and it is not cached.
        if (StringUtil.isEmpty(iconName)) {
            MutableLiveData<Bitmap> liveData = new MutableLiveData<>();
            liveData.setValue(null);
            return liveData;
        }

        String key = iconName + pressed;
        MutableLiveData<Bitmap> liveData = bitmapCache.get(key);
        // The entry is stored before decoding and its value is set only here. Later calls with the
        // same key return the same object and bitmap until removeIco runs. setValue must be called
        // on the main thread.
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            bitmapCache.put(key, liveData);

            int resId = getIconResId(iconName, pressed);
            liveData.setValue(BitmapFactory.decodeResource(resources, resId));
        }
        return liveData;
    }

    /**
     * 移除缓存
     *
     * @param iconName
     */
    @Override
    public void removeIco(String iconName) {
        // Removes both keys stored by getIco for iconName, which end in "true" or "false".
        bitmapCache.remove(iconName + true);
        bitmapCache.remove(iconName + false);
    }

    @Override
    public String getGrayImgName(String imgName) {
        // Appends "_gray", so "home" becomes "home_gray", which getIconResId maps to the normal
        // tab icon.
        return imgName + "_gray";
    }

    /**
     * 获取图标
     *
     * @param iconName
     * @param grayName
     * @return
     */
    @Override
    public LiveData<Drawable> getIco(String iconName, String grayName) {

        MutableLiveData<Drawable> liveData = new MediatorLiveData<>();
        // Both names are looked up with pressed true, so "documentSigning" gives the pressed tab
        // image and "documentSigning_gray" gives the normal one.
        Bitmap defaultBitmap = (Bitmap) getIco(iconName, true).getValue();
        Bitmap activeBitmap = (Bitmap) getIco(grayName, true).getValue();
        StateListDrawable selectedDrawable = new StateListDrawable();
        // The iconName bitmap shows in the activated state. Every other state uses the grayName
        // bitmap, or the iconName bitmap when that one is null. Each call builds a new drawable
        // and LiveData; only the bitmaps come from the cache.
        selectedDrawable.addState(new int[]{android.R.attr.state_activated}, new BitmapDrawable(resources, defaultBitmap));
        selectedDrawable.addState(new int[]{}, new BitmapDrawable(resources, activeBitmap != null ? activeBitmap : defaultBitmap));
        liveData.setValue(selectedDrawable);

        return liveData;
    }
}
