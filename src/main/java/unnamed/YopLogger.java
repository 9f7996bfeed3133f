/*
 * Routes SDK log lines to a replaceable Logger and emits them only when debugEnabled is true; the
 * default logger writes to standard output. Each line uses the tag yopsdk, with the caller's tag
 * prefixed to the message, so logInfo("YopClient", "x") sends YopClient---x. setLogger sets the
 * flag and the logger together.
 */
package unnamed;

public class YopLogger {
    public static boolean debugEnabled = false;
    private static Logger logger = new Logger() {

        @Override
        public void info(String tag, String message) {
            System.out.println(tag + " : " + message);
        }

        @Override
        public void warn(String tag, String message) {
            System.out.println(tag + " : " + message);
        }
    };

    public static void setLogger(boolean debug, YopLogger.Logger realLogger) {
        debugEnabled = debug;
        logger = realLogger;
    }

    public static void logInfo(String tag, String message) {
        if (debugEnabled) {
            logger.info("yopsdk", tag + "---" + message);
        }

    }

    public static void logWarn(String tag, String message) {
        if (debugEnabled) {
            logger.warn("yopsdk", tag + "---" + message);
        }

    }

    public interface Logger {
        void info(String tag, String message);

        void warn(String tag, String message);
    }
}
