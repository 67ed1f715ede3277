/*
 * Converts degrees to radians and applies the haversine formula on a sphere of radius 6378137 m;
 * distanceText rounds that result to whole metres and picks the unit.
 */
package org.ellaria.util.geo;

/**
 * Distances between two latitude/longitude points, and their display text.
 */
public class GeoUtils {

	private static final double EARTH_RADIUS_METRES = 6378137.0;

	/** Great-circle distance in metres between two points given in degrees. */
	public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat1 - radLat2;
		double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Example: two points one degree of latitude apart on one meridian give s = 0.017453 rad,
		// about 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
		return s * EARTH_RADIUS_METRES;
	}

	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		return calculateDistance(lat1, lng1, lat2, lng2);
	}

	/** The distance as the app shows it: "850m" under a kilometre, else "1.5km". */
	public static String distanceText(double lat1, double lng1, double lat2, double lng2) {
		long metres = Math.round(calculateDistance(lat1, lng1, lat2, lng2));
		// The unit is chosen on the rounded value, so 999.6 m becomes 1000 and shows as "1.0km".
		return metres < 1000 ? metres + "m" : String.format("%.1f", metres / 1000.0) + "km";
	}

	/** A location name for display: trimmed, "" for null. */
	public static String format(String location) {
		return location == null ? "" : location.trim();
	}
}
