/*
 * Receives a Combimeter range result: the list, or an error code.
 */
package com.albelor.driverguide.callback;

import java.util.ArrayList;

public interface CombimeterStatus {

	public void onComplete(ArrayList<Integer> range);
	public void error(int errorCode);
}
