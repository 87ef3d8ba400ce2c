package app.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ReceiveLocationHandler implements InvocationHandler {
    private final LocationService.LocationCallback callback;
    private final ReceiverLocationProvider provider;

    public ReceiveLocationHandler(ReceiverLocationProvider provider, LocationService.LocationCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    /**
     * Dynamic-proxy handler. Only onReceiveLocation is forwarded, with its first argument
     * converted by the provider. hashCode and equals answer by identity; every other call
     * returns true, forwarded or not.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class && method.getName().equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (method.getDeclaringClass() == Object.class && method.getName().equals("equals")) {
            return proxy == args[0];
        }
        if (method.getName().equals("onReceiveLocation") && callback != null) {
            callback.onLocation(provider.toLocationInfo(args[0]));
        }
        return true;
    }
}
