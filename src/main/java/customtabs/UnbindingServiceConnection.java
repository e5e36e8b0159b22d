/*
 * Uses a Custom Tabs service connection for a single warmup call. Once connected, it asks the
 * service to warm up, ignores a RemoteException, and unbinds itself through context2, so later
 * disconnects need no handling.
 */
package customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import app.customtabs.CustomTabsServiceProxy;
import app.customtabs.ICustomTabsService;
import binding.CommentBindingContext;

public final class UnbindingServiceConnection extends CustomTabsServiceConnection {

    /**
     * Kept separate from the inherited context field; only this one is used to unbind.
     */
    public final Context context2;

    public UnbindingServiceConnection(final Context c) {
        context2 = c;
    }

    @Override
    public final void onCustomTabsConnected(final ComponentName ignored, final CommentBindingContext binder) {
        try {
            ((CustomTabsServiceProxy) (ICustomTabsService) binder.service).warmup();
        } catch (final RemoteException ignored2) {
            // Ignore exception.
        }
        context2.unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName ignored) {
        // Do nothing.
    }
}
