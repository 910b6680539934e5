/*
 * Callbacks for a request's lifecycle: start when it begins, and finish with a success flag plus
 * the response or the error. ReqState only records whether a run is in progress.
 */
package expand.volley;

public interface StateListener {
    void start();

    void finish(boolean success, Object resp);

    public class StateWrapper {
        /**
         * This implementation maps every object to null, which StateDispatch then skips.
         */
        public StateListener create(Object state) {
            return null;
        }
    }

    public static class ReqState implements StateListener {
        private boolean running;

        public boolean isRunning() {
            return running;
        }

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void finish(boolean success, Object resp) {
            running = false;
        }
    }
}
