// Stands in for the small math utility library that the MIN/MAX formula functions call (no registry serves it).
package mathutil;

/**
 * Largest and smallest element of an array; an empty array throws.
 */
public class ArrayExtremes {

	public static double maxOfDoubles(double[] values) {
		double max = values[0];
		for (double value : values)
			max = Math.max(max, value);
		return max;
	}

	public static long maxOfTimeMillis(long[] values) {
		long max = values[0];
		for (long value : values)
			max = Math.max(max, value);
		return max;
	}

	public static double minOfDoubles(double[] values) {
		double min = values[0];
		for (double value : values)
			min = Math.min(min, value);
		return min;
	}

	public static long minOfTimeMillis(long[] values) {
		long min = values[0];
		for (long value : values)
			min = Math.min(min, value);
		return min;
	}
}
