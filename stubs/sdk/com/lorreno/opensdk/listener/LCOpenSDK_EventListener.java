// Stand-in for the camera SDK's play window listener: gestures and player results of a play window.
package com.lorreno.opensdk.listener;

public class LCOpenSDK_EventListener {

    public enum Direction {
        Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down
    }

    public enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }

    public void onPlayerResult(int playerId, String code, int param) {
    }

    public void onPlayBegan(int playerId) {
    }

    public void onWindowLongPressBegin(int playerId, Direction direction, float dx, float dy) {
    }

    public void onWindowLongPressEnd(int playerId) {
    }

    public void onWindowDBClick(int playerId, float x, float y) {
    }

    public boolean onSlipBegin(int playerId, Direction direction, float x, float y) {
        return false;
    }

    public void onSlipping(int playerId, Direction direction, float prex, float prey, float x, float y) {
    }

    public void onSlipEnd(int playerId, Direction direction, float x, float y) {
    }

    public void onZooming(int playerId, float scale) {
    }

    public void onZoomEnd(int playerId, ZoomType zoomType) {
    }

    public void onStreamCallback(int playerId, byte[] data, int length) {
    }
}
