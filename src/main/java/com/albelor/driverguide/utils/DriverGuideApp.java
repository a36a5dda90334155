/*
 * Lazily created single instance holding the parsed table-of-contents list. After destroyInstance,
 * the next getInstance returns a new object whose list is null until it is set.
 */
package com.albelor.driverguide.utils;

import java.util.ArrayList;

public class DriverGuideApp {
	
	private ArrayList epubInfoList;
	
	public static DriverGuideApp instance;
	
	private DriverGuideApp(){
		
	}
	
	public static void destroyInstance(){
		instance = null;
	}
	
	public static DriverGuideApp getInstance(){
		
		if(instance == null){
			instance = new DriverGuideApp();
		}
		
		return instance;
	}

	public ArrayList getEpubInfoList() {
		return epubInfoList;
	}

	public void setEpubInfoList(ArrayList epubInfoList) {
		this.epubInfoList = epubInfoList;
	}

}
