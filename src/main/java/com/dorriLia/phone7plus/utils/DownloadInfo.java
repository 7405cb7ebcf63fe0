package com.dorriLia.phone7plus.utils;

public class DownloadInfo {
    public int status;
    public long totalSize;
    /** Memory freed by the last clean, in MB. */
    public long releasedMemory;
}
