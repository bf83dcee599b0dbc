/**
 * Average of the last frame times in ms, so one slow frame does not make the dice jump.
 */
public class MyTimer {
	double[] frames=new double[8];
	int count=0;

	/**
	 * Takes the last frame's duration in ms and returns the average over the last eight.
	 */
	public double updateAverage(double deltaTime) {
		frames[count%frames.length]=deltaTime;
		count++;
		// Before eight calls only the filled slots count: 20 then 40 averages 30.
		int n=Math.min(count,frames.length);
		double sum=0;
		for (int i=0;i<n;i++) sum+=frames[i];
		return sum/n;
	}
}
