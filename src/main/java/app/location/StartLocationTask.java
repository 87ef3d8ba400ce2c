/*
 * Runs on the service's handler thread: initializes the provider selector with the service
 * context, then starts the receiver.
 */
package app.location;

public class StartLocationTask implements Runnable {
    private final LocationService service;
    public StartLocationTask(LocationService service) {
        this.service = service;
    }
    @Override
    public void run() {
        service.getProvider().init(service.getContext());
        service.setUpReceiver();
    }
}
