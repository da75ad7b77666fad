/*
 * Rebuilds a CurrentAudioParcelable from a Parcel by reading name, artist, url, duration and cover
 * bytes in that fixed order, which must match the order they were written, and sizes typed arrays
 * for it.
 */
package unc.android.umusic.service;

import android.os.Parcel;
import android.os.Parcelable;

final class CurrentAudioCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel cp) {

		CurrentAudioParcelable temp = new CurrentAudioParcelable();
		temp.name = cp.readString();
		temp.artist = cp.readString();
		temp.url = cp.readString();
		temp.duration = cp.readInt();
		cp.readByteArray(temp.cover);
		return temp;

	}

	@Override
	public final Object[] newArray(int len) {

		return new CurrentAudioParcelable[len];

	}

}
