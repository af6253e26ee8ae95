package app.resource;

import com.mnclighting.smart.R;

/**
 * 图片资源常量类
 */
public final class ImageResources {
    // cover_color 在 cImg 属性数组中的下标
    public static final int cImg_cover_color = 0;

    public static final int[] cImg = R.styleable.cImg;
}
