package app.puzzle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over private SharedPreferences files. Every method rejects a null context, a null
 * name or key, or a name or key that is blank after trimming. Getters then return the same value
 * as a missing key (false, 0, 0L), so callers cannot tell the two apart. Setters do nothing.
 */
public class PrefsUtil {

	/***
	 * Method to fetch boolean value for a pref key from a preference file
	 */
    public static boolean getBoolean(Context context, String prefsName, String prefsKey) {
        // Ensure the context and prefs are not null or empty
        if(context == null || prefsName == null || prefsKey == null ||
                "".equals(prefsName.trim()) || "".equals(prefsKey.trim())) {
            // The message names the context, but it also fires for a null or blank name or key.
            // Logger drops it unless its level is DEBUG or above.
            Logger.log("1.0.0", "Failed to get preferences..App context NULL");
            return false;
        }
        // The name and key are used untrimmed; the trim only serves the blank check. So " a" and
        // "a" are different keys.
        SharedPreferences prefGetter = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // read a boolean value for a preference key
        return prefGetter.getBoolean(prefsKey, false);
    }

	/***
	 * Method to fetch int value for a pref key from a preference file
	 */
    public static int getInt(Context context, String prefsName, String prefsKey) {
        // Ensure the context and prefs are not null or empty
        if(context == null || prefsName == null || prefsKey == null ||
                "".equals(prefsName.trim()) || "".equals(prefsKey.trim())) {
            Logger.log("1.0.0", "Failed to get preferences..App context NULL");
            // Return zero
            return 0;
        }

        // create a shared preference accessor with the prefs name
        SharedPreferences prefGetter = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // read an integer value for a preference key
        return prefGetter.getInt(prefsKey, 0);
    }

    /***
     * Method to fetch long value for a pref key from a preference file
     */
    public static long getLong(Context context, String prefsName, String prefsKey) {
        // Ensure the context and prefs are not null or empty
        if(context == null || prefsName == null || prefsKey == null ||
                "".equals(prefsName.trim()) || "".equals(prefsKey.trim())) {
            Logger.log("1.0.0", "Failed to get preferences..App context NULL");
            // Return zero
            return 0;
        }

        // create a shared preference accessor with the prefs name
        SharedPreferences prefGetter = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // read a long value for a preference key
        return prefGetter.getLong(prefsKey, 0L);
    }

    /***
     * Method to persist int value for a pref key in a preference file
     */
    public static void putInt(Context context, String prefsName, String prefsKey, int val) {
        // Ensure the context and prefs are not null or empty
        if(context == null || prefsName == null || prefsKey == null ||
                "".equals(prefsName.trim()) || "".equals(prefsKey.trim())) {
            // apply updates the in-memory values at once and writes to disk later. A read right
            // after a put therefore sees the new value.
            Logger.log("1.0.0", "Failed to set preferences..App context NULL");
            return;
        }
        // create a shared preference accessor with the prefs name
        SharedPreferences.Editor prefSetter = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

        // apply an integer value to a preference key
        prefSetter.putInt(prefsKey, val);

        // save
        prefSetter.apply();
    }

    /***
     * Method to persist long value for a pref key in a preference file
     */
    public static void putLong(Context context, String prefsName, String prefsKey, long val) {
        // Ensure the context and prefs are not null or empty
		if (context == null || prefsName == null || prefsKey == null ||
				"".equals(prefsName.trim()) || "".equals(prefsKey.trim())) {
			Logger.log("1.0.0", "Failed to set preferences..App context NULL");
			return;
		}
		// create a shared preference accessor with the prefs name
		SharedPreferences.Editor prefSetter = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

		// apply a long value to a preference key
		prefSetter.putLong(prefsKey, val);

		// save
		prefSetter.apply();
	}

    /***
     * Method to persist boolean value for a pref key in a preference file
     */
	public static void putBoolean(Context context, String prefsName, String prefsKey, boolean val) {
		// Ensure the context and prefs are not null or empty
		if (context == null || prefsName == null || prefsKey == null ||
				"".equals(prefsName.trim()) || "".equals(prefsKey.trim())) {
			Logger.log("1.0.0", "Failed to set preferences..App context NULL");
			return;
		}
		// create a shared preference accessor with the prefs name
		SharedPreferences.Editor prefSetter = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

		// apply a boolean value to a preference key
		prefSetter.putBoolean(prefsKey, val);

		// save
		prefSetter.apply();
	}
}
