package stubserver;

import java.net.BindException;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stub server once per test JVM (wired into surefire as a JUnit listener). */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        int port = Integer.getInteger("stubs.port", 80);
        try {
            StubServer.start(port);
        } catch (BindException e) {
            // another test run on this machine holds the port: its stub server answers
            System.err.println("stub server: port " + port + " in use, using the server already there");
        }
    }
}
