/*
 * Holds three string values that are set and read through plain accessors, with no checks or
 * defaults.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

public class BannerList{
	
	@Expose
	private String banner_home;
	@Expose
	private String logo_home;
	@Expose
	private String banner_live;

	public String getBanner_home() {
		return banner_home;
	}

	public void setBanner_home(String banner_home) {
		this.banner_home = banner_home;
	}

	public String getLogo_home() {
		return logo_home;
	}

	public void setLogo_home(String logo_home) {
		this.logo_home = logo_home;
	}
	
	public String getBanner_live() {
		return banner_live;
	}

	public void setBanner_live(String banner_live) {
		this.banner_live = banner_live;
	}

	@Override
	public String toString() {
		return "ClassPojo [banner_home = "+banner_home+", logo_home = "+logo_home+", banner_live = "+banner_live+"]";
	}
}
