/*
 * Weakly references the rebuilder and enqueues on the given queue once it is collected, while
 * holding value strongly.
 */
package unc.android.umusic.filegallery;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class TaggedWeakReference extends WeakReference {
	Object value;

	public TaggedWeakReference(Object value, Object rebuilder,
			ReferenceQueue queue) {
		super(rebuilder, queue);
		this.value = value;
	}
}
