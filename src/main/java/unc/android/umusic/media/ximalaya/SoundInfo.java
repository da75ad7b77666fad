/*
 * Fixed record of one sound. Equality and hash use only id, so contains and remove on lists match
 * sounds from the network and from storage by id alone.
 */
package unc.android.umusic.media.ximalaya;

public final class SoundInfo{
	public final int id;
	public final String title;
	public final String coverUrl;
	public final String playPath;
	public final String nickname;
	
	public SoundInfo(int id, String title, String coverUrl, String playPath, String nickname){
		this.id = id;
		this.title = title;
		this.coverUrl = coverUrl;
		this.playPath = playPath;
		this.nickname = nickname;	
	}
	
	@Override
	public boolean equals(Object obj){
		// Casts without a type check: comparing with a non-SoundInfo throws ClassCastException,
		// and comparing with null throws NullPointerException.
		return id == ((SoundInfo)obj).id;
	}
	
	@Override
	public int hashCode(){
		// Integer's hash is the id itself, which keeps hashCode consistent with equals.
		return Integer.valueOf(id).hashCode();
	}
	
    public final String toString()
    {
        // The id is left out of this text.
        return (new StringBuilder("SoundInfo: ")).append(title).append(",").append(coverUrl).append(",").append(playPath).append(",").append(nickname).toString();
    }	
	
}
