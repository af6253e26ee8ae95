package com.lorreno.demo.business.util;

import android.os.Environment;

import java.io.File;

/**
 * Where snapshots and recordings of the live view are saved.
 */
public class MediaPlayHelper {

    public enum DHFilesType {
        DHImage, DHVideo
    }

    /** A new file path under the pictures or movies folder, named after the channel and the time. */
    public static String createFilePath(DHFilesType type, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(type == DHFilesType.DHImage
                ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        return new File(dir, name + "_" + System.currentTimeMillis()
                + (type == DHFilesType.DHImage ? ".jpg" : ".mp4")).getPath();
    }
}
