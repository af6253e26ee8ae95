/*
 * A mutable holder for nine int settings of an air-conditioner scene. Every field has a getter and
 * a setter except power, which has only a setter. A field that is never set reads as 0.
 */
package app.scene;

public class SceneParams {

  private int mode = 0;//空调模式
  private int level = 0;//风量
  private int temperature;//温度
  private int fanSpeed;//风向
  private int timer;//定时
  private int swing;//摆风
  private int horizontalSwing;//左右扫风
  private int verticalSwing;//上下扫风
  private int power;//电源

  public SceneParams() {
  }

  /**
   * Arguments come in the order mode, level, temperature, swing, timer, fanSpeed, which is not the
   * field order. Swapping swing, timer or fanSpeed still compiles, since all are ints.
   * horizontalSwing, verticalSwing and power stay at 0.
   */
  public SceneParams(int mode, int level, int temperature, int swing, int timer, int fanSpeed) {
    this.mode = mode;
    this.level = level;
    this.temperature = temperature;
    this.swing = swing;
    this.timer = timer;
    this.fanSpeed = fanSpeed;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getTemperature() {
    return temperature;
  }

  public void setTemperature(int temperature) {
    this.temperature = temperature;
  }

  public int getFanSpeed() {
    return fanSpeed;
  }

  public void setFanSpeed(int speed) {
    this.fanSpeed = speed;
  }

  public int getTimer() {
    return timer;
  }

  public void setTimer(int timer) {
    this.timer = timer;
  }

  public int getSwing() {
    return swing;
  }

  public void setSwing(int swing) {
    this.swing = swing;
  }

  public int getHorizontalSwing() {
    return horizontalSwing;
  }

  public void setHorizontalSwing(int horizontalSwing) {
    this.horizontalSwing = horizontalSwing;
  }

  public int getVerticalSwing() {
    return verticalSwing;
  }

  public void setVerticalSwing(int verticalSwing) {
    this.verticalSwing = verticalSwing;
  }

  public void setPower(int power) {
    this.power = power;
  }
}
