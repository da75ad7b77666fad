package unc.android.umusic.utils;

/**
 * The name some classes log under; the same log as Logger.
 */
public final class AppLog extends Logger {
}
