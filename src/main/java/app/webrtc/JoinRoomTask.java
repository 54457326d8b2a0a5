/*
 * Registers this client in the given room on the web socket, then starts the call with the
 * dispatcher's initiator flag.
 */
package app.webrtc;

/** After the match's animation: joins the matched room and starts the call. */
public class JoinRoomTask implements Runnable {
    public final CallEventDispatcher dispatcher;
    public final String roomId;
    public final String userCallNumber;

    public JoinRoomTask(CallEventDispatcher dispatcher, String roomId, String userCallNumber) {
        this.dispatcher = dispatcher;
        this.roomId = roomId;
        this.userCallNumber = userCallNumber;
    }

    @Override
    public void run() {
        // If the socket is gone, neither the registration nor the call happens.
        if (dispatcher.webSocketClient == null) {
            return;
        }
        // Registration comes first, so the call starts after the room join has been sent.
        dispatcher.webSocketClient.register2(roomId, dispatcher.clientId);
        dispatcher.startCall(dispatcher.initiator);
    }
}
