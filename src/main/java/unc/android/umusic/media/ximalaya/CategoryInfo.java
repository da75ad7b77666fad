/*
 * Plain holder pairing a category id with its display name; toString prints both fields.
 */
package unc.android.umusic.media.ximalaya;

public final class CategoryInfo
{
    public int    id;
    public String name;

    public CategoryInfo(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    @Override
    public final String toString()
    {
        return "CategoryInfo: " + this.id + "," + this.name;
    }
}
