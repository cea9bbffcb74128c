package com.welvefen.download;

/**
 * The download row under the name AdDatabase uses; see DownloadItem.
 */
public class DownloadInfo extends DownloadItem {
}
