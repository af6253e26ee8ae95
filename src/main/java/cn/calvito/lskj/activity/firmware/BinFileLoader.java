/*
 * Reads a binary file from external storage into a byte array. A file is read only for one
 * resource type; every other type, a missing file or a read error yields null. The file path is
 * built from two app string resources and the relative path the caller passes in.
 */
package cn.calvito.lskj.activity.firmware;

import android.os.Environment;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.mnclighting.smart.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BinFileLoader {
    /**
     * Returns the whole file as one array, or null on any failure. The stream is closed in a
     * finally block, so it is released even if a read fails part way.
     */
    public static byte[] loadBin(int rsId,String fileidPath) {
        byte[] bin=null;
        try {
            InputStream is=null;
            // only type 5 reads a file from external storage
            if(rsId==5){
                // The path is the external storage root, then the gateway bin folder name, then
                // the English app name, then the caller's relative path.
                String path=Environment.getExternalStorageDirectory()+"/"+ SdkApplication.instance.getString(R.string.gateway_bin_folder)+"/"+ SdkApplication.instance.getString(R.string.app_name_en)+"/"+fileidPath;
                File file=new File(path);
                is=new FileInputStream(file);
            }
            // Reached for every rsId other than 5, which returns null without touching storage.
            if(is==null){
                return bin;
            }
            int byteCount = 0;
            byte[] buffer = new byte[1000];
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(1000);

            try {
                // Copies in 1000-byte chunks until read reports end of stream; a 2500-byte file
                // takes three reads of 1000, 1000 and 500.
                while ((byteCount = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, byteCount);
                }
            } finally {
                is.close();
            }
            outStream.close();
            bin = outStream.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bin;
    }
}
