/*
 * Exposes two styleable attribute arrays from R under constant names for the custom views to read.
 */
package unc.android.umusic;

/**
 * The attributes the custom views read.
 */
public final class AttrIds {
	public static final int[] TITLE_LAYOUT = R.styleable.TitleLayout;
	public static final int[] ALWAYS_MARQUEE_TEXT_VIEW = R.styleable.AlwaysMarqueeTextView;
}
