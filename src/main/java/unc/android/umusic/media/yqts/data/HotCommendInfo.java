/*
 * Mutable user record that LoginRequest.userOf fills from a login reply.
 */
package unc.android.umusic.media.yqts.data;

/**
 * The logged-in user: name, points (jifen) and reading points (yuedian).
 */
public class HotCommendInfo {
	public String name;
	public int jifen;
	public int yuedian;
}
