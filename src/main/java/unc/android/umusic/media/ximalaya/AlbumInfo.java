/*
 * Holds one album's id, title, cover path and nickname as public mutable fields, with identity
 * defined only by the id.
 */
package unc.android.umusic.media.ximalaya;

public final class AlbumInfo
{
    public int    albumId;
    public String title;
    public String coverPath;
    public String nickname;

    public AlbumInfo(int id, String title, String coverPath, String nickname)
    {
        this.albumId = id;
        this.title = title;
        this.coverPath = coverPath;
        this.nickname = nickname;
    }

    /**
     * Equality compares only albumId, matching hashCode below, so albums (7, "A") and (7, "B")
     * count as the same entry in hash sets and list lookups.
     */
    @Override
    public final boolean equals(Object other)
    {
        AlbumInfo info = (AlbumInfo) other;
        return this.albumId == info.albumId;
    }

    @Override
    public final int hashCode()
    {
        return Integer.valueOf(this.albumId).hashCode();
    }

    @Override
    public final String toString()
    {
        return "AlbumInfo: " + this.albumId + "," + this.title + "," + this.coverPath + "," + this.nickname;
    }
}
