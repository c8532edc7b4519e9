/*
 * Holds reference gap statistics from measureAverages. The mean and deviation of the per-pair mean
 * gaps set computeKerning's threshold and scale. The statistics for the smallest gaps appear only
 * through toString.
 */
package font;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AverageStats {
	private RenderMethod method;
	private double mean;
	private double deviation;
	private double secondMean;
	private double secondDeviation;
	
	public AverageStats(RenderMethod method, double mean, double deviation, double secondMean, double secondDeviation) {
		this.method = method;
		this.mean = mean;
		this.deviation = deviation;
		this.secondMean = secondMean;
		this.secondDeviation = secondDeviation;
	}
	
	public RenderMethod getMethod() {
		return method;
	}
	
	public double getMean() {
		return mean;
	}
	
	public double getDeviation() {
		return deviation;
	}
	
	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}	
}
