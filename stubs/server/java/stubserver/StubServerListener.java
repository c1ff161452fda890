/*
 * Before the tests run, starts the stub server, retrying once a second on BindException until the
 * wait ends, then going on without starting one.
 */
package stubserver;

import java.net.BindException;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stub server once per test JVM (wired into surefire as a JUnit listener). While another
 * test run on this machine holds the port, it waits for it (up to stubs.wait seconds, 600 by default)
 * and then goes on with the server already there.
 */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        int port = Integer.getInteger("stubs.port", 80);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("stubs.wait", 600);
        for (boolean told = false; ; told = true) {
            try {
                StubServer.start(port);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    System.err.println("stub server: port " + port + " still in use, using the server already there");
                    return;
                }
                if (!told) {
                    System.err.println("stub server: port " + port + " in use by another test run, waiting");
                }
                Thread.sleep(1000);
            }
        }
    }
}
