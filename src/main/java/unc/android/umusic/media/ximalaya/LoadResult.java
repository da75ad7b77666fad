/*
 * Outcome of a load; CategoryHandler compares message codes against these ordinals.
 */
package unc.android.umusic.media.ximalaya;

public enum LoadResult
{
    SUCESS, FAILED
}
