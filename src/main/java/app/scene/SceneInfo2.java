/*
 * Holds a scene's name, position index and an insertion-ordered map of string options, with
 * defaults of "scene", 0 and an empty map.
 */
package app.scene;

import java.util.LinkedHashMap;
import java.util.Map;

public class SceneInfo2 {
  private String name = "scene";
  private int index = 0;
  private Map<String, String> options = new LinkedHashMap<>();//情景参数

  public SceneInfo2() {
  }

  // the name argument is not stored
  public SceneInfo2(String name, int index) {
    this.index = index;
  }

  /**
   * Returns the live map, so callers change the options in place.
   */
  public Map<String, String> getOptions() {
    return options;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  // does nothing
  public void setNameHint(String hint) {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getIndex() {
    return index;
  }
}
