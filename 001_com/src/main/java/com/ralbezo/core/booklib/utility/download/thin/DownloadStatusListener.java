/*
 * Callbacks that ThinDownloadManager posts for a request, keyed by the id that add returned;
 * progress is a percent, and it stays 0 when the size is unknown.
 */
package com.ralbezo.core.booklib.utility.download.thin;

/** Told on the main thread how a download goes. */
public interface DownloadStatusListener {
    void onDownloadComplete(int id, String name, String filepath);

    void onDownloadFailed(int id, String downloadUrl, int errorCode, String errorMessage);

    void onProgress(int id, String downloadUrl, long totalBytes, long downloadedBytes, int progress);
}
