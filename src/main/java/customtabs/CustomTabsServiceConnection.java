package customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.customtabs.CustomTabsServiceProxy;
import app.customtabs.CustomTabsServiceStub;
import app.customtabs.ICustomTabsService;
import binding.CommentBindingContext;

/**
 * Callbacks for service connection events for Custom Tabs.
 */
public abstract class CustomTabsServiceConnection implements ServiceConnection {


    public Context context;

    /**
     * Called when the service is connected.
     * @param name The name of the Service which has been established.
     * @param client The holder of the service interface that can be used to communicate with the
     *                              Service.
     */
    public abstract void onCustomTabsConnected(ComponentName name,
                                         CommentBindingContext client);

    /**
     * Turns the raw binder into an ICustomTabsService and passes it on. The context must be set
     * before binding, or this throws.
     */
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {

        if (context==null){
            throw new IllegalStateException("Custom Tabs Service connected before an application" +
                    "context has been provided.");
        }
        // Reads a static of the stub class, which loads it.
        int stubValue = CustomTabsServiceStub.value;
        ICustomTabsService service;
        // A null binder is not rejected; it reaches the subclass as a null service.
        if (iBinder == null) {
            service = null;
        } else {
            // A binder from the same process returns its own implementation. Any other binder is
            // wrapped so calls go across the process boundary.
            IInterface localInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (localInterface != null && localInterface instanceof ICustomTabsService) {
                service = (ICustomTabsService) localInterface;
            } else {
                // Remote service: wrap the binder in a proxy.
                CustomTabsServiceProxy proxy = new CustomTabsServiceProxy();
                proxy.remote = iBinder;
                service = proxy;
            }
        }
        onCustomTabsConnected(componentName, new CommentBindingContext(24, service, componentName));
    }
}
