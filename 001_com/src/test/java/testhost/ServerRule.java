package testhost;

import appserver.AppServer;

import org.junit.rules.ExternalResource;

import java.io.File;

/** Runs the server replacement on the sample data at the app's address (127.0.0.1:18080) around each test. */
public class ServerRule extends ExternalResource {
    public AppServer server;

    @Override
    protected void before() throws Throwable {
        server = new AppServer(new File("../stubs/data/sample.json"));
        server.start(18080);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
