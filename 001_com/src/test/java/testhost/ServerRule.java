/*
 * JUnit rule that starts AppServer on the sample data before each test and stops it after. data()
 * reads a fresh parsed copy of the sample for a test to change, and serve() restarts the server on
 * the changed copy.
 */
package testhost;

import appserver.AppServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Runs the server replacement on the sample data at the app's address (127.0.0.1:18080) around each test. */
public class ServerRule extends ExternalResource {
    /**
     * A path relative to the working directory, so tests must run from the module folder.
     */
    private static final File SAMPLE = new File("../stubs/data/sample.json");
    /**
     * serve() replaces this field, so code must read it again after serve rather than keep an
     * earlier reference; after() stops whichever server is current.
     */
    public AppServer server;

    @Override
    protected void before() throws Throwable {
        server = new AppServer(SAMPLE);
        server.start(18080);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The sample data, to change and hand to serve. */
    public JSONObject data() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(SAMPLE.toPath()), StandardCharsets.UTF_8));
    }

    /** Restarts the server on the given data (a file in target/, where the sample's files are not served). */
    public void serve(JSONObject data) throws Exception {
        // Every call overwrites the same file.
        File file = new File("target/test-data.json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first because the new one binds the same port.
        server.stop();
        server = new AppServer(file);
        server.start(18080);
    }
}
