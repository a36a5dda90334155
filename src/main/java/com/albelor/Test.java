/*
 * Empty entry point: running this class does nothing and exits.
 */
package com.albelor;

public class Test {

	public static void main(String[] args) {
	}
}
