/*
 * Routes app logging through LogWriter, which forwards to android.util.Log only when currentLevel
 * is below a per-method threshold. With the default level of 20 no threshold is met, so no call
 * prints anything.
 */
package cn.com.brirerel.mooc.util;

import android.util.Log;

public class Logger {

    public static void logInfo(String info) {
        LogWriter.info("ExampleApp_", info);
    }

    public static void logInfo(String tag, String info) {
        LogWriter.info(tag, info);
    }

    public static void logInfoWithTag(String tag, String info) {
        LogWriter.info(tag, info);
    }

    public static void logDebug(String tag, String info) {
        LogWriter.debug(tag, info);

    }

    public static void logError(String tag, String info) {
        LogWriter.error(tag, info);

    }

    public static void e(String tag, String info) {
        LogWriter.error(tag, info);
    }

    private static class LogWriter {
        /**
         * A lower currentLevel means more output: error prints when currentLevel < 11, info when <
         * 13 and debug when < 14, so a value of 12 enables info and debug but not error.
         */
        private static int LEVEL_VERBOSE = 17;
        private static int LEVEL_WARN = 16;
        private static int LEVEL_NOTICE = 15;
        private static int LEVEL_DEBUG = 14;
        private static int LEVEL_INFO = 13;
        private static int LEVEL_HINT = 12;
        private static int LEVEL_ERROR = 11;

        public static int DEFAULT_LEVEL = 20;
        /**
         * The field is public, but only Logger can reach it because LogWriter is private.
         */
        public static int currentLevel = DEFAULT_LEVEL;
        public static int level;

        public static void debug(String tag, String info) {
            try {
                if (currentLevel < LEVEL_DEBUG)
                    Log.d(tag, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void info(String tag, String info) {
            try {
                if (currentLevel < LEVEL_INFO)
                    Log.i(tag, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void error(String tag, String info) {
            try {
                if (currentLevel < LEVEL_ERROR)
                    Log.e(tag, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
