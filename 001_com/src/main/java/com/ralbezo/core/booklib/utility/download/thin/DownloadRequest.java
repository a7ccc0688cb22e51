/*
 * Carries one download's settings, which are set through chained setters and read directly by
 * ThinDownloadManager in the same package.
 */
package com.ralbezo.core.booklib.utility.download.thin;

import android.net.Uri;

/** One download: source Uri, destination file Uri, retries and the listener told about it. */
public class DownloadRequest {
    public enum Priority { LOW, NORMAL, HIGH }

    final Uri uri;
    /**
     * Must be set before the request is added, because the manager reads its path.
     */
    Uri destination;
    Priority priority = Priority.NORMAL;
    /**
     * Extra tries after the first: 2 means up to three attempts.
     */
    int retryAttempts;
    /**
     * Milliseconds slept before each retry.
     */
    long retryWaitInterval;
    /**
     * Must be set before the request is added, because the manager calls it without a null check.
     */
    DownloadStatusListener listener;
    /**
     * Volatile so that a cancelAll on another thread is seen by the download loop.
     */
    volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
        return this;
    }

    public DownloadRequest setRetryWaitInterval(long millis) {
        this.retryWaitInterval = millis;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
