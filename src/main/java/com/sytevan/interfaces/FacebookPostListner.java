/*
 * Single callback that receives a post-type string, whose values are chosen by the caller.
 */
package com.sytevan.interfaces;

public interface FacebookPostListner {

	public void onFaceBookPost(String postType);
}
