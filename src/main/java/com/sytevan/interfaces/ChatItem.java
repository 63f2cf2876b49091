/*
 * Declares an empty marker type, so implementers take on no methods from it.
 */
package com.sytevan.interfaces;

public interface ChatItem {

}
