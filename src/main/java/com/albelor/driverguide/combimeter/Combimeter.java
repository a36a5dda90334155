/*
 * Builds lists of consecutive integers from min to max inclusive, one method per colour, and hands
 * each list to a CombimeterStatus callback instead of returning it. Each method that takes a
 * callback follows the same steps: a range where max is not above min gets error(1), otherwise the
 * list is filled and onComplete is called once with it. The methods share no state, and each call
 * makes a fresh list.
 */
package com.albelor.driverguide.combimeter;

import com.albelor.driverguide.callback.CombimeterStatus;

import java.util.ArrayList;

public class Combimeter {

	/**
	 * Example: min 3, max 5 adds 3, 4 and 5, then calls onComplete once with [3, 4, 5] when i
	 * reaches max. Min 5, max 5 calls error(1) and nothing else.
	 */
	public void getCyanArray(int min, int max, com.albelor.driverguide.callback.CombimeterStatus cs) {
		ArrayList<Integer> cyan_range_list = new ArrayList<Integer>();
		
		// The range must hold at least two values; equal or reversed bounds go to the error
		// branch.
		if(max> min) {
			
				for(int i = min; i<=max; i++) {
					
					// Integer.parseInt(String.valueOf(i)) yields i itself, so the list holds
					// exactly the loop values.
					cyan_range_list.add(Integer.parseInt(String.valueOf(i)));
					
					// Reporting inside the loop at i == max means onComplete runs after the last
					// add, with the full list.
					if(i==max) {
						
						cs.onComplete(cyan_range_list);
					}
				}
		}
		else{
			
			cs.error(1);
		}
	}

	public void getBlueArray(int min, int max, com.albelor.driverguide.callback.CombimeterStatus cs) {
		ArrayList<Integer> blue_range_list = new ArrayList<Integer>();
		
		if(max> min) {
			
				for(int i = min; i<=max; i++) {
					
					blue_range_list.add(Integer.parseInt(String.valueOf(i)));
					
					if(i==max) {
						
						cs.onComplete(blue_range_list);
					}
				}
		}
		else{
			
			cs.error(1);
		}
	}

	public void getGreenArray(int min, int max, com.albelor.driverguide.callback.CombimeterStatus cs) {
		ArrayList<Integer> green_range_list = new ArrayList<Integer>();
		
		if(max> min) {
			
				for(int i = min; i<=max; i++) {
					
					green_range_list.add(Integer.parseInt(String.valueOf(i)));
					
					if(i==max) {
						
						cs.onComplete(green_range_list);
					}
				}
		}
		else{
			
			cs.error(1);
		}
	}

	public void getYellowArray(int min, int max, com.albelor.driverguide.callback.CombimeterStatus cs) {
		ArrayList<Integer> yellow_range_list = new ArrayList<Integer>();
		
		if(max> min) {
			
				for(int i = min; i<=max; i++) {
					
					yellow_range_list.add(Integer.parseInt(String.valueOf(i)));
					
					if(i==max) {
						
						cs.onComplete(yellow_range_list);
					}
				}
		}
		else{
			
			cs.error(1);
		}
	}
	
	public void getOrangeArray(int min, int max, com.albelor.driverguide.callback.CombimeterStatus cs) {
		ArrayList<Integer> orange_range_list = new ArrayList<Integer>();
		
		if(max> min) {
			
				for(int i = min; i<=max; i++) {
					
					orange_range_list.add(Integer.parseInt(String.valueOf(i)));
					
					if(i==max) {
						
						cs.onComplete(orange_range_list);
					}
				}
		}
		else{
			
			cs.error(1);
		}
	}
	
	public void getGreyArray(int min, int max, com.albelor.driverguide.callback.CombimeterStatus cs) {
		ArrayList<Integer> grey_range_list = new ArrayList<Integer>();
		
		if(max> min) {
			
				for(int i = min; i<=max; i++) {
					
					grey_range_list.add(Integer.parseInt(String.valueOf(i)));
					
					if(i==max) {
						
						cs.onComplete(grey_range_list);
					}
				}
		}
		else{
			
			cs.error(1);
		}
	}
	
	public void getRedArray(int min, int max) {
		ArrayList<Integer> red_range_list = new ArrayList<Integer>();
		
		if(max> min) {
				for(int i = min; i<=max; i++) {
				red_range_list.add(Integer.parseInt(String.valueOf(i)));
				}
		}
	}
	
}
