/*
 * Checks Combimeter's six colour-range methods through one recording CombimeterStatus. With min
 * below max, each method reports the inclusive list once through onComplete. Equal or reversed
 * bounds must produce only error code 1.
 */
package com.albelor.driverguide.combimeter;

import static org.junit.Assert.assertEquals;

import com.albelor.driverguide.callback.CombimeterStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CombimeterTest {
	/**
	 * Each callback appends one line, so both the number and the content of the calls can be
	 * compared.
	 */
	private final List<String> calls = new ArrayList<>();
	private final CombimeterStatus status = new CombimeterStatus() {
		@Override
		public void onComplete(ArrayList<Integer> range) {
			calls.add(range.toString());
		}

		@Override
		public void error(int errorCode) {
			calls.add("error " + errorCode);
		}
	};

	private void allColours(int min, int max) {
		Combimeter combimeter = new Combimeter();
		combimeter.getCyanArray(min, max, status);
		combimeter.getBlueArray(min, max, status);
		combimeter.getGreenArray(min, max, status);
		combimeter.getYellowArray(min, max, status);
		combimeter.getOrangeArray(min, max, status);
		combimeter.getGreyArray(min, max, status);
	}

	@Test
	public void eachColourListsItsRangeInclusiveOnce() {
		allColours(3, 5);
		// One call per colour method, and 3 to 5 inclusive gives [3, 4, 5].
		assertEquals(6, calls.size());
		for (String call : calls) assertEquals("[3, 4, 5]", call);
	}

	@Test
	public void equalOrReversedBoundsGiveError1Only() {
		allColours(4, 4);
		allColours(5, 3);
		// Two runs of six methods give twelve errors and no onComplete at all.
		assertEquals(12, calls.size());
		for (String call : calls) assertEquals("error 1", call);
	}
}
