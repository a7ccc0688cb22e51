/*
 * Tests file downloads in two ways. Through FuLiWebViewActivity's WebView download listener, an
 * apk is saved into the app folder, and once the unknown-apps install permission is granted the
 * installer is started. Through ThinDownloadManager directly, a failing request reports its HTTP
 * error code to its listener only after its retry waits. Each test runs its own AppServer on a
 * copy of the sample data in a temporary folder that also holds the apk, and stops it afterwards.
 */
package com.ralbezo.core.booklib.utility.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import appserver.AppServer;

import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.FuLiWebViewActivity;
import com.ralbezo.core.booklib.utility.FileUtility;
import com.ralbezo.core.booklib.utility.download.thin.DownloadRequest;
import com.ralbezo.core.booklib.utility.download.thin.DownloadStatusListener;
import com.ralbezo.core.booklib.utility.download.thin.ThinDownloadManager;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import testhost.Screens;

/** The server replacement on a copy of the sample data whose files hold an apk. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {
    /**
     * The temporary folder is deleted after each test, which removes the copied data, the apk and
     * any file a download left behind.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * AppServer serves the files folder next to its data file under /files/, so the apk written to
     * data/files/plugin.apk is reachable as base + "plugin.apk".
     */
    private final String base = "http://127.0.0.1:18080/files/";
    /**
     * These fixed bytes are what the server sends as the download; the test later compares them
     * byte for byte with the saved file.
     */
    private final byte[] apk = "PK\3\4 reader plug-in".getBytes();
    private AppServer server;

    @Before
    public void serve() throws Exception {
        // The sample is copied rather than served in place because AppServer resolves files
        // against the folder of its JSON file. That makes the temporary data folder the served
        // root. The relative sample path only resolves when the working directory is the module
        // folder.
        File data = tmp.newFolder("data");
        Files.copy(new File("../stubs/data/sample.json").toPath(), new File(data, "sample.json").toPath());
        new File(data, "files").mkdir();
        Files.write(new File(data, "files/plugin.apk").toPath(), apk);
        server = new AppServer(new File(data, "sample.json"));
        // This uses the same port as ServerRule, which is not used here because it would serve the
        // sample's own folder.
        server.start(18080);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pageDownloadSavesApkThenInstallsOnceAllowed() throws Exception {
        WebUrlPara para = new WebUrlPara();
        para.setUrl("http://127.0.0.1:18080/book/page/about");
        final FuLiWebViewActivity a = Robolectric.buildActivity(FuLiWebViewActivity.class,
                new Intent().putExtra("para", para)).setup().get();
        a.onWindowFocusChanged(true);
        Screens.idle();
        WebView web = ((PullToRefreshWebView) a.findViewById(R.id.web)).getRefreshableView();
        // Calls the WebView's download listener directly, as if the page had started a download of
        // the apk, with the apk MIME type and its exact length.
        shadowOf(web).getDownloadListener().onDownloadStart(base + "plugin.apk", "", "", "application/vnd.android.package-archive", apk.length);
        // The download runs off the main thread. waitFor keeps idling the main looper for up to
        // about 10 s until the activity asks for a result.
        assertTrue(Screens.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(40000034, ask.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        assertEquals("请开启未知应用安装权限", ShadowToast.getTextOfLatestToast());
        // The saved path is the app folder plus "file/" plus the URL's file name. By the time the
        // permission is requested, the whole apk has already been written.
        File saved = new File(FileUtility.GetAppFold(a) + "file/plugin.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        // Allows installs first, then feeds the settings screen's result back. The activity then
        // starts an intent that pairs the saved file's Uri with the apk MIME type.
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(saved), install.getData());
    }

    @Test
    public void failedDownloadTellsItsListenerAfterItsRetries() throws Exception {
        // A one-element array lets the anonymous listener write the result. 0 means nothing has
        // been reported yet, an HTTP code means failure, and -1 marks an unexpected success.
        final int[] failed = {0};
        // missing.apk is not in the files folder, so every attempt gets a 404.
        DownloadRequest r = new DownloadRequest(Uri.parse(base + "missing.apk"))
                .setDestinationURI(Uri.fromFile(new File(tmp.getRoot(), "missing.apk")))
                .setRetryAttempts(2).setRetryWaitInterval(400).setDownloadListener(new DownloadStatusListener() {
                    public void onDownloadComplete(int id, String name, String filepath) {
                        failed[0] = -1;
                    }

                    public void onDownloadFailed(int id, String downloadUrl, int errorCode, String errorMessage) {
                        failed[0] = errorCode;
                    }

                    public void onProgress(int id, String downloadUrl, long totalBytes, long downloadedBytes, int progress) {
                    }
                });
        long start = System.nanoTime();
        new ThinDownloadManager().add(r);
        // waitFor idles the main looper between real sleeps, so a callback posted to the main
        // thread can run.
        assertTrue(Screens.waitFor(() -> failed[0] != 0));
        // The error code the listener receives is the HTTP status itself.
        assertEquals(404, failed[0]);
        assertTrue(System.nanoTime() - start >= 800_000_000L);
    }
}
