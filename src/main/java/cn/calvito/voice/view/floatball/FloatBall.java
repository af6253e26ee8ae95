package cn.calvito.voice.view.floatball;

/**
 * The ball handed to FloatBallCallback.onFloatBallAttached.
 */
public class FloatBall {
}
