/*
 * Plain holder for an int lower and upper bound; nothing checks that lower stays at or below
 * upper.
 */
package com.albelor.driverguide.model;

public class ColorRange {

	private int lowerBound;

	private int upperBound;

	public int getLowerBound() {
		return lowerBound;
	}

	public int getUpperBound() {
		return upperBound;
	}

	public void setLowerBound(int lowerBound) {
		this.lowerBound = lowerBound;
	}

	public void setUpperBound(int upperBound) {
		this.upperBound = upperBound;
	}
}
