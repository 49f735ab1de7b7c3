package com.common.download.services;

/**
 * Told of a DownloadTask's start, progress, end and failure (the Throwable may be null).
 */
public interface DownloadTaskListener {

    void preDownload(DownloadTask task);

    void updateProcess(DownloadTask task);

    void finishDownload(DownloadTask task);

    void errorDownload(DownloadTask task, Throwable error);
}
