/*
 * Holds the shared LnInterface logger in a static field that Guice injects.
 */
package expand.guice.util;

import com.google.inject.Inject;

public class Ln {
    @Inject
    protected static LnInterface lnImpl;
}
