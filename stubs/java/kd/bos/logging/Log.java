// Stand-in for the host platform's log: lines to standard error, "{}" filled with the args.
package kd.bos.logging;

import java.util.regex.Matcher;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message) {
        System.err.println("INFO " + name + " " + message);
    }

    public void info(String format, Object... args) {
        for (Object arg : args) {
            format = format.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
        }
        info(format);
    }

    public void error(String message, Throwable t) {
        System.err.println("ERROR " + name + " " + message + ": " + t);
    }
}
