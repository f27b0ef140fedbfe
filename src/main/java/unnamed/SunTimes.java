/*
 * Computes a rise time and a set time in epoch milliseconds from one timestamp plus a latitude and
 * longitude, then stores them with a status. Each calculate call overwrites all three fields, so
 * read them before calling again.
 */
package unnamed;

public final class SunTimes {
    public static SunTimes instance;
    public long riseTime;
    public long setTime;
    public int status;

    public final void calculate(long ts, double lat, double lng) {
        // Days elapsed since a fixed epoch-millisecond reference, at 86,400,000 milliseconds per
        // day.
        float days = (ts - 946728000000L) / 8.64E07f;
        float f = (0.01720197f * days) + 6.24006f;
        double d = f;
        double sin = Math.sin(d) * 0.03341960161924362d;
        double sin2 = Math.sin(2.0f * f) * 3.4906598739326E-4d;
        double sin3 = Math.sin(3.0f * f) * 5.236000106378924E-6d;
        // Longitude becomes a fraction of a day; for example, lng 90 gives -0.25.
        double lngOffset = -lng / 360.0d;
        double high = Math.round(days - 9.0E-4f - lngOffset) + 9.0E-4f + lngOffset;
        double eclipticLongitude = d + sin + sin2 + sin3 + 1.796593063d + Math.PI;
        double solarTransit = high + (0.0053d * Math.sin(d)) + (-0.0069d * Math.sin(2.0d * eclipticLongitude));
        double sin4 = Math.asin(Math.sin(eclipticLongitude) * Math.sin(0.4092797040939331d));
        double lat2 = 0.01745329238474369d * lat;
        double cos = (Math.sin(-0.10471975803375244d) - (Math.sin(lat2) * Math.sin(sin4))) / (Math.cos(lat2) * Math.cos(sin4));
        // If cos falls outside (-1, 1), there is no crossing: both times are -1, and status is 1
        // for cos >= 1 and 0 for cos <= -1.
        if (cos >= 1.0d) {
            this.status = 1;
            this.riseTime = -1L;
            this.setTime = -1L;
        } else if (cos <= -1.0d) {
            this.status = 0;
            this.riseTime = -1L;
            this.setTime = -1L;
        } else {
            float acos = (float) (Math.acos(cos) / 6.283185307179586d);
            this.setTime = Math.round(8.64E07d * (acos + solarTransit)) + 946728000000L;
            long round = Math.round((solarTransit - acos) * 8.64E07d) + 946728000000L;
            this.riseTime = round;
            // Status is 0 only when ts lies strictly between rise and set. With rise 1000 and set
            // 5000, ts 3000 gives 0, while ts 500 or 6000 gives 1.
            if (round >= ts || this.setTime <= ts) {
                this.status = 1;
            } else {
                this.status = 0;
            }
        }
    }
}
