package base.common.core.module;

import android.app.Application;

/**
 * Holds the application for the optional modules, set once at start.
 */
public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    private Application application;

    public static ModuleManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
