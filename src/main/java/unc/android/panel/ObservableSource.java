/*
 * An Observable with nothing added, usable as a source for Observer controllers.
 */
package unc.android.panel;

import java.util.Observable;

public class ObservableSource extends Observable {
}
