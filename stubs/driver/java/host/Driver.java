package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start (the host's part, stand-in of a phone with a person at it): runs {@link DriverSession} in
 * Robolectric, which boots the manifest's application and launcher activity and reads commands from standard input.
 */
public final class Driver {
    private Driver() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(DriverSession.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
