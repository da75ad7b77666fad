/*
 * SideBar calls it on every touch down or move over a letter.
 */
package unc.android.umusic.utils;

/**
 * Told which letter of the side bar was touched.
 */
public interface ResultListener {

	void onResult(String letter);
}
