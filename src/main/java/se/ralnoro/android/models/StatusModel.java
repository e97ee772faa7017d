/*
 * Describes one monitored operation: a title, average time, execution count, error rate and time
 * range in milliseconds, plus a status code. Every value but status can be null.
 */
package se.ralnoro.android.models;

public class StatusModel {

	private String title;
	private Integer averageTimeMs;
	private Integer numberOfExecutions;
	private Integer errorRate;
	private Integer timeRangeMs;
	/**
	 * This class never assigns status, so it stays 0 unless it is set from outside the class.
	 */
	private int status;

	public Integer getErrorRate() {
		return errorRate;
	}

	public void setErrorRate(Integer errorRate) {
		this.errorRate = errorRate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getAverageTimeMs() {
		return averageTimeMs;
	}

	public void setAverageTimeMs(Integer averageTimeMs) {
		this.averageTimeMs = averageTimeMs;
	}

	public Integer getNumberOfExecutions() {
		return numberOfExecutions;
	}

	public void setNumberOfExecutions(Integer numberOfExecutions) {
		this.numberOfExecutions = numberOfExecutions;
	}

	public Integer getTimeRangeMs() {
		return timeRangeMs;
	}

	public void setTimeRangeMs(Integer timeRangeMs) {
		this.timeRangeMs = timeRangeMs;
	}

	public int getStatus() {
		return status;
	}
}
