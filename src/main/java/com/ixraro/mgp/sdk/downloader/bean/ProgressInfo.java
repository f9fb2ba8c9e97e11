/*
 * Mutable holder for one progress report. Callers fill the number, the percent text and the speed
 * text through the setters, and toString prints all three.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 下载进度：progress为0-100，percent如"45%"，speed如"120.00KB/s"
 */
public class ProgressInfo {

	private int progress;
	private String percent;
	private String speed;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	@Override
	public String toString() {
		return "ProgressInfo [progress=" + progress + ", percent=" + percent + ", speed=" + speed + "]";
	}
}
