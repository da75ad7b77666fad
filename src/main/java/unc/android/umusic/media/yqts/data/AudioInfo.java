/*
 * One audio row, built by ListRequest for any kind other than book or class.
 */
package unc.android.umusic.media.yqts.data;

/**
 * One audio of a book; url is null while the book is not bought.
 */
public class AudioInfo {
	public int id;
	public String title;
	public String url;
}
