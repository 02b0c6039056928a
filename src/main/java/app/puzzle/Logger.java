/*
 * Sends debug messages to Android's log only when the static level is DEBUG or higher; the level
 * starts at NONE and nothing here changes it.
 */
package app.puzzle;

import android.util.Log;

public class Logger {

    public enum LogLevel {
        NONE(0), DEBUG(1), INTERNAL(2);
        private final int value;

        LogLevel(int i) {
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }
    }


	private static LogLevel level = LogLevel.NONE;

	public static void log(String tag, String message) {
        if (level.getValue() >= LogLevel.DEBUG.getValue()) {
            Log.d(tag, message);
        }
	}

}
