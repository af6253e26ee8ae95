package app.resource;

/**
 * 图片资源常量类
 */
public final class ImageResources {
    // cover_color 在 cImg 属性数组中的下标
    public static final int cImg_cover_color = 0;

    public static final int[] cImg = {
            2130968727,
    };
}
