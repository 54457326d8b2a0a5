/*
 * Stand-in for the app's signaling server, which cannot be had here: a WebSocket server
 * (Java-WebSocket) on 127.0.0.1 speaking app.webrtc.WebSocketSignaling's protocol. It pairs two
 * searching clients whose filters (gender and age; every region is taken as fitting, since the
 * stand-in knows no country's region) fit each other into a room, sets up a direct room between a
 * caller and the callee it names, relays each client's messages to the other client of its room
 * (holding them until that one has registered), ends the room with a bye when a client leaves,
 * and answers the protocol's error codes.
 */
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SignalingServer extends WebSocketServer {

    /** One client: its id, its profile (init) and its search filters. */
    static class Client {
        String clientId;
        JSONObject profile;
        JSONObject filter;
        Room room;
    }

    /** Two members; what one sends before the other registered waits for it. */
    static class Room {
        final String roomId = UUID.randomUUID().toString();
        final String offerId;
        final String answerId;
        final Map<String, WebSocket> registered = new HashMap<>();
        final Map<String, List<String>> waiting = new HashMap<>();

        Room(String offerId, String answerId) {
            this.offerId = offerId;
            this.answerId = answerId;
        }

        String other(String clientId) {
            return clientId.equals(offerId) ? answerId : offerId;
        }
    }

    private final Map<WebSocket, Client> clients = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final List<WebSocket> searching = new ArrayList<>();
    /** Each "cmd" received, in order, with its client id (and a search's filters). */
    public final List<String> commands = new ArrayList<>();
    /** Not the server object itself: WebSocketServer.stop holds that while it waits for the server's thread. */
    private final Object lock = new Object();

    public SignalingServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        synchronized (lock) {
            clients.put(socket, new Client());
        }
    }

    private static void reply(WebSocket socket, String msg, String error, int errorCode) {
        try {
            socket.send(new JSONObject().put("msg", msg).put("error", error).put("errorCode", errorCode).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        synchronized (lock) {
            handle(socket, text);
        }
    }

    private void handle(WebSocket socket, String text) {
        Client client = clients.get(socket);
        try {
            JSONObject json = new JSONObject(text);
            String cmd = json.getString("cmd");
            commands.add(cmd + " " + json.optString("clientid", client.clientId) + (cmd.equals("search") ? " " + json.getString("msg") : ""));
            switch (cmd) {
                case "init":
                    client.clientId = json.getString("clientid");
                    client.profile = new JSONObject(json.getString("msg"));
                    break;
                case "search":
                    if (client.profile == null) {
                        reply(socket, "", "init first", 1007);
                        break;
                    }
                    client.filter = new JSONObject(json.getString("msg"));
                    search(socket, client);
                    break;
                case "direct":
                    if (client.profile == null) {
                        reply(socket, "", "init first", 1007);
                        break;
                    }
                    Room room = new Room(client.clientId, new JSONObject(json.getString("msg")).getString("answerid"));
                    rooms.put(room.roomId, room);
                    client.room = room;
                    reply(socket, new JSONObject().put("type", "direct").put("offerid", room.offerId)
                            .put("answerid", room.answerId).put("roomid", room.roomId).toString(), "", 0);
                    break;
                case "register":
                    register(socket, client, json.getString("roomid"), json.getString("clientid"));
                    break;
                case "send":
                    relay(client, json.getString("msg"));
                    break;
                default:
                    reply(socket, "", "unknown command", 1000);
                    break;
            }
        } catch (JSONException e) {
            reply(socket, "", "bad message", 1000);
        }
    }

    /** Whether a client's filters let them meet someone with this profile. */
    private static boolean fits(JSONObject filter, JSONObject profile) {
        String gender = filter.optString("genderCode", "A");
        if (!gender.equals("A") && !gender.equals(profile.optString("genderCode"))) {
            return false;
        }
        String age = filter.optString("age", "00");
        if (age.equals("00")) {
            return true;
        }
        try {
            int years = java.time.Year.now().getValue() - Integer.parseInt(profile.optString("birthYear"));
            int from = Integer.parseInt(age);
            return years >= from && (from >= 40 || years < from + 10);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void search(WebSocket socket, Client client) throws JSONException {
        for (WebSocket other : new ArrayList<>(searching)) {
            Client waiting = clients.get(other);
            if (waiting != null && !waiting.clientId.equals(client.clientId)
                    && fits(waiting.filter, client.profile) && fits(client.filter, waiting.profile)) {
                searching.remove(other);
                Room room = new Room(waiting.clientId, client.clientId);
                rooms.put(room.roomId, room);
                waiting.room = room;
                client.room = room;
                String match = new JSONObject().put("type", "search").put("offerid", room.offerId)
                        .put("answerid", room.answerId).put("roomid", room.roomId).toString();
                reply(other, match, "", 0);
                reply(socket, match, "", 0);
                return;
            }
        }
        searching.add(socket);
    }

    private void register(WebSocket socket, Client client, String roomId, String clientId) {
        Room room = rooms.get(roomId);
        if (room == null || !(clientId.equals(room.offerId) || clientId.equals(room.answerId))) {
            reply(socket, "", "room not found", 1004);
            return;
        }
        client.clientId = clientId;
        client.room = room;
        room.registered.put(clientId, socket);
        List<String> held = room.waiting.remove(clientId);
        if (held != null) {
            for (String msg : held) {
                reply(socket, msg, "", 0);
            }
        }
    }

    private void relay(Client client, String msg) {
        Room room = client.room;
        if (room == null) {
            return;
        }
        String to = room.other(client.clientId);
        WebSocket other = room.registered.get(to);
        if (other != null && other.isOpen()) {
            reply(other, msg, "", 0);
        } else {
            room.waiting.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        synchronized (lock) {
            close(socket);
        }
    }

    private void close(WebSocket socket) {
        searching.remove(socket);
        Client client = clients.remove(socket);
        if (client == null || client.room == null || client.clientId == null) {
            return;
        }
        Room room = client.room;
        room.registered.remove(client.clientId);
        WebSocket other = room.registered.get(room.other(client.clientId));
        if (other != null && other.isOpen()) {
            reply(other, "{\"type\":\"bye\"}", "", 0);
        }
        if (room.registered.isEmpty()) {
            rooms.remove(room.roomId);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
