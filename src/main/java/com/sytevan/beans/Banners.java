/*
 * Wraps one BannerList, which Gson reads as a nested object under the key bannerList.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

public class Banners{
	
	@Expose
	private BannerList bannerList;

	public BannerList getBannerList() {
		return bannerList;
	}

	public void setBannerList(BannerList bannerList) {
		this.bannerList = bannerList;
	}

	@Override
	public String toString() {
		// String concatenation calls BannerList.toString, or prints null when the field is unset.
		return "ClassPojo [bannerList = "+bannerList+"]";
	}
}
