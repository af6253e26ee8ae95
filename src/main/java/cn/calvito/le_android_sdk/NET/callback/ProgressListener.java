/*
 * Receives the cumulative bytes written and the expected total during a file download.
 */
package cn.calvito.le_android_sdk.NET.callback;

public interface ProgressListener {

    void onProgress(int progress, int max);
}
