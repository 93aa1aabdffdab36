/*
 * Computes sunrise and sunset around a given instant for a latitude and longitude, storing them as
 * epoch milliseconds along with a day or night state. The day count from the reference epoch feeds
 * a mean anomaly and a solar longitude, which give the local transit time and the half-day arc.
 * When the arc has no solution, both times are set to -1.
 */
package unnamed;

public class SunTimeCalculator {

	public static SunTimeCalculator instance;

	public int state;

	public long sunrise;

	public long sunset;

	public void calculateSunTimes(long timeNow, double latitude, double longitude) {
		// Number of days since Jan 1st, 2000 12:00.
		float daysSince2000 = (timeNow - 946728000000L) / 86400000f;

		float meanAnomaly = 0.01720197f * daysSince2000 + 6.24006f;

		double sunLongitude;
		sunLongitude = meanAnomaly;
		sunLongitude += 0.03341960161924362 * Math.sin((double) meanAnomaly);
		sunLongitude += 0.00034906598739326 * Math.sin(2 * meanAnomaly);
		sunLongitude += 5.236000106378924E-6 * Math.sin(3 * meanAnomaly);
		sunLongitude += 1.796593063D;
		sunLongitude += Math.PI;

		double longitudeOffset = -longitude / 360;

		double transitTime;
		// Rounds to the nearest whole day at this longitude. For example, daysSince2000 100.3 and
		// longitude 90 give an offset of -0.25; round(100.5491) is 101, so the transit is 100.7509
		// before the corrections.
		transitTime = Math.round(daysSince2000 - 0.0009f - longitudeOffset) + 0.0009f + longitudeOffset;
		transitTime += (0.0053D * Math.sin((double) meanAnomaly));
		transitTime += (-0.0069D * Math.sin(2 * sunLongitude));

		double sunSignTan = Math.sin(sunLongitude) * Math.sin(0.4092797040939331);
		double dayLength = Math.sin(-0.10471975803375244);
		dayLength -= (Math.sin(latitude * 0.01745329238474369)) * (Math.sin(Math.asin(sunSignTan)));
		dayLength /= (Math.cos(latitude * 0.01745329238474369)) * (Math.cos(Math.asin(sunSignTan)));

		// The sun never shines on this day (the whole day is at night)
		if (dayLength >= 1) {
			state = 1;
			sunrise = -1;
			sunset = -1;
			return;
		} else if (dayLength <= -1) {
			state = 0;
			sunrise = -1;
			sunset = -1;
			return;
		}

		// Converts the hour angle to a fraction of a day; for example, 0.25 puts sunrise and
		// sunset six hours either side of transit.
		dayLength = (float) (Math.acos(dayLength) / (2 * Math.PI));

		sunrise = Math.round((transitTime - dayLength) * 86400000d) + 946728000000L;
		sunset = Math.round((transitTime + dayLength) * 86400000d) + 946728000000L;

		// state is 0 only when timeNow lies after sunrise and before sunset; otherwise it is 1.
		if (sunrise < timeNow && sunset > timeNow) {
			state = 0;
		} else {
			state = 1;
		}
	}
}
