/*
 * Fresco controller listener that, once the final image arrives, stretches its view to the screen
 * width and sets the height from the image's aspect ratio.
 */
package f.a.a.image;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import com.elvelin.framework.util.SystemUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class AspectRatioImageListener extends BaseControllerListener<ImageInfo> {

    public View view;

    public AspectRatioImageListener(View view) {
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo,
                                Animatable animatable) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int[] screenSize = SystemUtil.getScreenSize();
        layoutParams.width = screenSize[0];
        // Example: a 1080-pixel screen and a 750 by 1000 image give 1080 / 750 * 1000 = 1440
        // pixels.
        layoutParams.height = (int) (1.0f * layoutParams.width / imageInfo.getWidth() * imageInfo.getHeight());
        view.setLayoutParams(layoutParams);
    }
}
