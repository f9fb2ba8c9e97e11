package com.garnorio.ccpay.bean;

/**
 * The stored state of a download. state: 1 downloading, 2 waiting, 3 done, 4 paused, 5 error,
 * 6 not enough space.
 */
public class DownloadRecord {

    public String ownerId;
    public String title;
    public String referer;
    public String url;
    public String filePath;
    public String checksum;

    public long startTime;
    public long endTime;

    public int totalSize;
    public int downloadedSize;
    public int state;
}
