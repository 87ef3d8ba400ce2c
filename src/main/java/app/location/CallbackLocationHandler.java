/*
 * Bridges a dynamically proxied listener to a LocationService.LocationCallback: invoke converts
 * the first argument of onLocationChanged through CallbackLocationProvider and hands the result to
 * the callback.
 */
package app.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CallbackLocationHandler implements InvocationHandler {
    private final LocationService.LocationCallback callback;
    /**
     * Supplies toLocationInfo; the handler itself never inspects the raw argument.
     */
    private final CallbackLocationProvider provider;

    public CallbackLocationHandler(CallbackLocationProvider provider, LocationService.LocationCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Dynamic-proxy handler. Only onLocationChanged reaches the callback, after conversion by
        // the provider. hashCode and equals use proxy identity; other calls return null.
        if (method.getDeclaringClass() == Object.class && method.getName().equals("hashCode")) {
            // Identity hash plus reference equality keep the proxy consistent with Object's
            // default contract, so two proxies are equal only when they are the same instance.
            return System.identityHashCode(proxy);
        }
        if (method.getDeclaringClass() == Object.class && method.getName().equals("equals")) {
            return proxy == args[0];
        }
        if (method.getName().equals("onLocationChanged") && callback != null) {
            callback.onLocation(provider.toLocationInfo(args[0]));
        }
        return null;
    }
}
