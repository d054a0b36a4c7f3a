/*
 * Static front for Android logging: each level method formats its message with String.format and
 * routes it to the matching Log call under one shared tag, or logs a throwable with its message. A
 * single enabled flag silences everything, and each method swallows its own failures so logging
 * never throws to the caller.
 */
package app.log;

import app.crypto.HexXorCipher;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;
    /**
     * Computed once when the class loads; if that step fails the tag falls back to an empty
     * string.
     */
    private static String tag = resolveTag();

    private static String resolveTag() {
        String resolved = "";
        try {
            resolved = HexXorCipher.decryptHex("2a431b7f0251", "k3");
        } catch (Throwable e) {
            resolved = "";
        }
        return resolved;
    }

    public static void error(String pattern, Object... args) {
        try {
            log(Log.ERROR, tag, pattern, args);
        } catch (Throwable e) {
        }
    }

    public static void warn(String pattern, Object... args) {
        try {
            log(Log.WARN, tag, pattern, args);
        } catch (Throwable e) {
        }
    }

    public static void info(String pattern, Object... args) {
        try {
            log(Log.INFO, tag, pattern, args);
        } catch (Throwable e) {
        }
    }

    public static void debug(String pattern, Object... args) {
        try {
            log(Log.DEBUG, tag, pattern,
                    args);
        } catch (Throwable e) {
        }
    }

    public static void log(int level, String tag, String pattern,
            Object... args) {
        try {
            if (enabled) {
                // Formatting happens before the level switch, so a pattern that does not match its
                // arguments throws here and the message is dropped silently.
                String formatted = String.format(pattern, args);
                switch (level) {
                case Log.WARN:
                    Log.w(tag, formatted);
                    break;
                case Log.INFO:
                    Log.i(tag, formatted);
                    break;
                case Log.ERROR:
                    Log.e(tag, formatted);
                    break;
                case Log.DEBUG:
                    Log.d(tag, formatted);
                    break;
                // Levels other than the four named ones, such as Log.VERBOSE or Log.ASSERT, are
                // logged as verbose.
                default:
                    Log.v(tag, formatted);
                    break;
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    public static void log(int level, String tag, String info, Throwable t) {
        try {
            if (enabled) {
                switch (level) {
                case Log.WARN:
                    Log.w(tag, info, t);
                    break;
                case Log.INFO:
                    Log.i(tag, info, t);
                    break;
                case Log.ERROR:
                    Log.e(tag, info, t);
                    break;
                case Log.DEBUG:
                    Log.d(tag, info, t);
                    break;
                default:
                    Log.v(tag, info, t);
                    break;
                }
            }
        } catch (Throwable e) {
        }

    }

    public static void error(Throwable t) {
        try {
            // Logged with an empty message, so only the throwable's stack trace carries content.
            log(Log.ERROR, tag, "", t);
        } catch (Throwable e) {
        }
    }

    public static void debug(Throwable t) {
        try {
            log(Log.DEBUG, tag, "", t);
        } catch (Throwable e) {
        }
    }

    public static void info(String info, Throwable t) {
        try {
            log(Log.INFO, tag, info, t);
        } catch (Throwable e) {
        }
    }

    /**
     * Unlike the other level methods, the caller's tag replaces the shared one.
     */
    public static void debugWithTag(String tag, String info, Object... args) {
        try {
            log(Log.DEBUG, tag, info, args);
        } catch (Throwable e) {
        }
    }

}
