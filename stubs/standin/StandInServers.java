/*
 * Starts the stand-in servers on free ports of 127.0.0.1 and points the app's settings
 * (AppConfig) at them. The start command and the tests call it; nothing reaches the hosts that
 * AppConfig names by default.
 */
package standin;

import app.ui.AppConfig;

public class StandInServers {
    public final ApiServer api = new ApiServer();
    public final ChatServer chat = new ChatServer();
    public final SignalingServer signaling = new SignalingServer();
    public final SafeSearch safeSearch = new SafeSearch();

    public static StandInServers start() throws Exception {
        StandInServers servers = new StandInServers();
        AppConfig.xmppPort = String.valueOf(servers.chat.start());
        AppConfig.xmppHost = "127.0.0.1";
        servers.api.chat = servers.chat;
        servers.signaling.start();
        while (servers.signaling.getPort() == 0) {
            Thread.sleep(10);
        }
        servers.api.signalingUrl = servers.signaling.url();
        AppConfig.visionRootUrl = "http://127.0.0.1:" + servers.safeSearch.start() + "/";
        int port = servers.api.start();
        AppConfig.apiBaseUrl = "http://127.0.0.1:" + port + "/api/";
        AppConfig.oauthTokenUrl = "http://127.0.0.1:" + port + "/oauth/token";
        return servers;
    }

    public void stop() {
        api.stop();
        chat.stop();
        safeSearch.stop();
        try {
            signaling.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
