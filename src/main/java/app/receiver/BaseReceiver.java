/*
 * Abstract broadcast receiver base holding a static callback SparseArray shared by all subclasses,
 * plus a next-id counter starting at 1.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

public abstract class BaseReceiver extends BroadcastReceiver {
  public static final SparseArray callbacks = new SparseArray<>();
  public static int nextId = 1;
}
