/*
 * Lists the transfer kinds with a display name and a rate unit; wireName and fromWire convert to a
 * lowercase name and back.
 */
package com.brivaria.probe;

import java.util.Locale;

public enum TransferCategory {
	ITEMS("Items", "items/s"),
	FLUIDS("Fluids", "mB/s"),
	CHEMICALS("Chemicals", "mB/s"),
	GAS("Gas", "mB/s"),
	ENERGY("Energy", "FE/s");

	private final String displayName;
	private final String unit;

	TransferCategory(String displayName, String unit) {
		this.displayName = displayName;
		this.unit = unit;
	}

	public String displayName() { return displayName; }

	public String unit() { return unit; }

	public String wireName() { return name().toLowerCase(Locale.ROOT); }

	/**
	 * valueOf throws IllegalArgumentException on an unknown name, and a null name fails in
	 * toUpperCase.
	 */
	public static TransferCategory fromWire(String name) {
		return valueOf(name.toUpperCase(Locale.ROOT));
	}
}
