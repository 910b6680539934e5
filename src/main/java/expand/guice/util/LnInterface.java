/*
 * A logging contract with a settable level and methods for verbose, debug, info, warn and error.
 * Each level takes a throwable, a message object with format arguments, or both, and returns an
 * int, plus level naming and enabled checks.
 */
package expand.guice.util;

public interface LnInterface {

	void setLoggingLevel(int loggingLevel);
 
     int getLoggingLevel();
     
     int v(Throwable throwable);
 
     int v(Object string, Object... args);
 
     /**
      * Takes Object[] rather than varargs, so callers must pass an array explicitly.
      */
     int v(Throwable throwable, Object string, Object[] args);
     
     int d(Throwable throwable);
 
     int d(Object string, Object... args);
 
     int d(Throwable throwable, Object string, Object... args);
 
     int i(Throwable throwable);
 
     int i(Object string, Object... args);
 
     int i(Throwable throwable, Object string, Object... args);
 
     int w(Throwable throwable);
 
     int w(Object string, Object... args);
 
     int w(Throwable throwable, Object string, Object... args);
 
     int e(Throwable throwable);
 
     int e(Object string, Object... args);
 
     int e(Throwable throwable, Object string, Object... args);
 
     String logLevelToString(int logLevel);
 
     boolean isDebugEnabled();
 
     boolean isVerboseEnabled();
}
