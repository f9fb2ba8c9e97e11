/*
 * Record of one download thread's share of a file: the byte range it covers and how much of it is
 * done. Everything is set once in the constructor, and the class has getters only.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 单个下载线程的记录：负责的字节区间（endPos包含在内）和已完成的长度
 */
public class DownloadThreadInfo {

	private int threadId;
	private int startPos;
	private int endPos;
	private int compeleteSize;
	private String url;

	public DownloadThreadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}
}
