/*
 * Receives Android service connection callbacks for a BillingServiceHelper. A bind that arrives
 * while the helper's bound flag is false marks the helper connected. A disconnect only reads the
 * logging flag and changes no state.
 */
package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceConnectionHandler implements ServiceConnection {
	
	public final BillingServiceHelper service;

	public ServiceConnectionHandler(BillingServiceHelper service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder boundService) {
		BillingServiceHelper service = this.service;
		// Only the not-yet-bound case sets connected; when bound is already true the callback
		// leaves the helper untouched.
		if (! service.bound) {
			/* If we were waiting for the service to be bound... */
			boolean debug = service.loggingEnabled;
			service.connected = true;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		boolean debug = this.service.loggingEnabled;
	}

}
