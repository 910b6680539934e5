/*
 * Logs through android.util.Log under one fixed tag and drops anything below a settable minimum
 * priority. Each level method passes its priority, an optional throwable and the formatted text to
 * log. For the throwable-only calls that text is null. log joins the message and the stack trace
 * into one entry.
 */
package expand.guice.util;

import android.util.Log;

public class LnImpl implements LnInterface {
    /**
     * VERBOSE is the lowest Log priority, so by default nothing is filtered.
     */
    protected int minimumLogLevel = Log.VERBOSE;

    public void setLoggingLevel(int loggingLevel) { minimumLogLevel = loggingLevel; }
    public int getLoggingLevel() { return minimumLogLevel; }

    public int v(Throwable t) { return log(Log.VERBOSE, t, null); }
    public int v(Object s, Object... args) { return log(Log.VERBOSE, null, format(s, args)); }
    public int v(Throwable t, Object s, Object[] args) { return log(Log.VERBOSE, t, format(s, args)); }
    public int d(Throwable t) { return log(Log.DEBUG, t, null); }
    public int d(Object s, Object... args) { return log(Log.DEBUG, null, format(s, args)); }
    public int d(Throwable t, Object s, Object... args) { return log(Log.DEBUG, t, format(s, args)); }
    public int i(Throwable t) { return log(Log.INFO, t, null); }
    public int i(Object s, Object... args) { return log(Log.INFO, null, format(s, args)); }
    public int i(Throwable t, Object s, Object... args) { return log(Log.INFO, t, format(s, args)); }
    public int w(Throwable t) { return log(Log.WARN, t, null); }
    public int w(Object s, Object... args) { return log(Log.WARN, null, format(s, args)); }
    public int w(Throwable t, Object s, Object... args) { return log(Log.WARN, t, format(s, args)); }
    public int e(Throwable t) { return log(Log.ERROR, t, null); }
    public int e(Object s, Object... args) { return log(Log.ERROR, null, format(s, args)); }
    public int e(Throwable t, Object s, Object... args) { return log(Log.ERROR, t, format(s, args)); }

    public String logLevelToString(int logLevel) {
        switch (logLevel) {
            case Log.VERBOSE: return "VERBOSE";
            case Log.DEBUG: return "DEBUG";
            case Log.INFO: return "INFO";
            case Log.WARN: return "WARN";
            case Log.ERROR: return "ERROR";
            case Log.ASSERT: return "ASSERT";
        }
        return "UNKNOWN";
    }

    /**
     * Example: after setLoggingLevel(Log.INFO), isDebugEnabled is false because DEBUG is below
     * INFO, and d(...) calls return 0.
     */
    public boolean isDebugEnabled() { return minimumLogLevel <= Log.DEBUG; }
    public boolean isVerboseEnabled() { return minimumLogLevel <= Log.VERBOSE; }

    protected int log(int priority, Throwable t, String msg) {
        // A filtered call returns 0; otherwise the result is whatever Log.println returns.
        if (priority < minimumLogLevel) return 0;
        String trace = t != null ? Log.getStackTraceString(t) : "";
        // With both parts the entry is message, newline, trace. A message alone still ends in a
        // newline because the trace is then empty, and with no message only the trace is written.
        return Log.println(priority, "GetOn", msg == null ? trace : msg + '\n' + trace);
    }

    protected static String format(Object s, Object[] args) {
        // String.format is skipped when there are no arguments, so a plain message containing % is
        // logged as is rather than parsed as a format. A null message is logged as the text null.
        return args != null && args.length > 0 ? String.format(String.valueOf(s), args) : String.valueOf(s);
    }
}
