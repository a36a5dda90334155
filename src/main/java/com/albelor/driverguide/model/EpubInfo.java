/*
 * One table-of-contents entry as EPubParser fills it from a navPoint: its position, link, title
 * and search tag, each set through the setters.
 */
package com.albelor.driverguide.model;

public class EpubInfo {
	
	private String htmlLink;
	private int index;
	private String title;
	private String searchTag;
	public String getHtmlLink() {
		return htmlLink;
	}
	public int getIndex() {
		return index;
	}
	public String getSearchTag() {
		return searchTag;
	}
	public String getTitle() {
		return title;
	}
	public void setHtmlLink(String htmlLink) {
		this.htmlLink = htmlLink;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setSearchTag(String searchTag) {
		this.searchTag = searchTag;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
