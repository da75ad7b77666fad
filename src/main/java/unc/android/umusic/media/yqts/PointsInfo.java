/*
 * Mutable holder for the point count that PointsInfoTask reads and SessionManager keeps.
 */
package unc.android.umusic.media.yqts;

/**
 * The points the account has left to buy with.
 */
public final class PointsInfo {
	public int points;
}
