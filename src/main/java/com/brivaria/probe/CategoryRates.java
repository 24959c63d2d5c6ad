/*
 * Holds one category's input and output rates plus an optional saturation fraction, with ABSENT
 * meaning no data.
 */
package com.brivaria.probe;

public record CategoryRates(double inputPerSecond, double outputPerSecond, double saturation01, boolean present) {
	public static final CategoryRates ABSENT = new CategoryRates(0.0D, 0.0D, Double.NaN, false);

	public static CategoryRates of(double input, double output, double saturation01) {
		return new CategoryRates(input, output, saturation01, true);
	}

	/** @return 0-100, or -1 when absent or no rated maximum is known. */
	public int saturationPercent() {
		if (!present || Double.isNaN(saturation01)) {
			return -1;
		}
		// Fractions outside 0 to 1 are clamped, then rounded, so 0.456 gives 46 and 1.3 gives 100.
		return (int) Math.round(Math.clamp(saturation01, 0.0D, 1.0D) * 100.0D);
	}
}
