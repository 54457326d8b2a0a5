/*
 * Wraps disconnecting the service's connection in a Runnable, so the disconnect can be queued or
 * posted as a task.
 */
package app.connection;

public final class DisconnectRunnable implements Runnable {
    public final XmppService service;

    public DisconnectRunnable(XmppService xmppService) {
        this.service = xmppService;
    }

    @Override
    public final void run() {
        this.service.connection.disconnect();
    }
}
