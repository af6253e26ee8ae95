package cn.calvito.voice.new_version.floatball.menu;

/**
 * The menu bar beside the ball, in pixels.
 */
public class FloatBallMenu {
    public int width;
    public int height;

    public FloatBallMenu(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
