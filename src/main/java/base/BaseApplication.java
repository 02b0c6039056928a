package base;

import android.app.Application;

/**
 * Base of the app's Application class; it adds nothing to Application.
 */
public class BaseApplication extends Application {
}
