/*
 * Starts one thread per request, which tries the url up to 1 + retryAttempts times and streams the
 * body into the destination file. Every listener call is posted to the main looper and carries the
 * id that add returned. The requests list is used only by cancelAll, which flags each request; the
 * threads check that flag between attempts and between reads.
 */
package com.ralbezo.core.booklib.utility.download.thin;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Downloads each added request on its own thread into its destination path, retrying as the request says. */
public class ThinDownloadManager {
    /**
     * Static, so ids stay unique across managers; the first id is 1.
     */
    private static final AtomicInteger ids = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> requests = new ArrayList<DownloadRequest>();

    public int add(final DownloadRequest r) {
        // The id is returned at once, and results arrive later through the listener.
        final int id = ids.incrementAndGet();
        synchronized (requests) {
            requests.add(r);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(id, r);
            }
        }).start();
        return id;
    }

    public void cancelAll() {
        synchronized (requests) {
            for (DownloadRequest r : requests) {
                r.cancelled = true;
            }
            // The flags are set before the list is cleared, so threads already running still see
            // them.
            requests.clear();
        }
    }

    private void download(final int id, final DownloadRequest r) {
        final String url = r.uri.toString();
        final File file = new File(r.destination.getPath());
        int code = -1;
        String message = "cancelled";
        // With retryAttempts 2 the loop runs attempts 0, 1 and 2, and it stops early once the
        // request is cancelled.
        for (int attempt = 0; attempt <= r.retryAttempts && !r.cancelled; attempt++) {
            HttpURLConnection c = null;
            try {
                if (attempt > 0) {
                    // An InterruptedException here counts as a failed attempt through the catch
                    // below.
                    Thread.sleep(r.retryWaitInterval);
                }
                c = (HttpURLConnection) new URL(url).openConnection();
                code = c.getResponseCode();
                // A non-2xx code records "HTTP <code>" and moves on to the next attempt; the
                // finally block still disconnects.
                if (code / 100 != 2) {
                    message = "HTTP " + code;
                    continue;
                }
                // This is -1 when the server sends no length, which keeps progress at 0.
                final long total = c.getContentLength();
                long done = 0;
                int last = -1;
                InputStream in = c.getInputStream();
                // Each attempt opens the file anew, truncating whatever an earlier attempt wrote.
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; !r.cancelled && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Copied into finals because the posted runnable runs later, after done
                        // has moved on.
                        final long d = done;
                        final int p = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the percent changes, e.g. a 1000-byte body read in one
                        // chunk posts once, with 100.
                        if (p != last) {
                            last = p;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    r.listener.onProgress(id, url, total, d, p);
                                }
                            });
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // A cancel during reading skips completion; the loop condition then ends the loop
                // and a failure is reported.
                if (!r.cancelled) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            r.listener.onDownloadComplete(id, file.getName(), file.getPath());
                        }
                    });
                    return;
                }
            } catch (Exception e) {
                code = -1;
                message = e.toString();
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        }
        // After the last attempt, a final 404 reports 404 and "HTTP 404", an exception reports -1
        // and its text, and a cancel always reports "cancelled".
        final int fcode = code;
        final String fmessage = r.cancelled ? "cancelled" : message;
        main.post(new Runnable() {
            @Override
            public void run() {
                r.listener.onDownloadFailed(id, url, fcode, fmessage);
            }
        });
    }
}
