/*
 * Clears cached firmware directories and reads whole files into memory. clearFirmwareCaches
 * empties three fixed app directories and resets a stored flag for each of them; the two read
 * methods copy a file, given as a File or as a path, into a byte array.
 */
package app.device;

import cn.calvito.le_android_sdk.common.SdkApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    public static void clearFirmwareCaches() {
        clearDir("M20");
        clearDir("M21");
        clearDir("M30");
    }

    private static void clearDir(String name) {
        // Only the directory's direct entries are deleted, and the "<name>bin" preference is set
        // false only when the directory exists.
        File dir = SdkApplication.instance.getDir(name, 0);
        if (dir.exists()) {
            for (File file: dir.listFiles()) {
                file.delete();
            }
            SdkApplication.instance.sharedPreferences.edit().putBoolean(name + "bin", false).commit();
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, so the whole file ends up in memory.
     */
    public static byte[] readBytes(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }

        in.close();
        out.close();
        return out.toByteArray();
    }

    public static byte[] readBytesFromPath(String fw) throws IOException {
        File file = new File(fw);
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }

        in.close();
        out.close();
        return out.toByteArray();
    }
}
