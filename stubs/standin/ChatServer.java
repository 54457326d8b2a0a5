/*
 * The app's chat server, which cannot be had here: Apache Vysper (a real XMPP server) run
 * in-process on 127.0.0.1, domain "argo", accounts in memory. The API stand-in creates a user's
 * chat account when it creates the user. Vysper offers only STARTTLS before sign-in, so a
 * self-signed certificate for "argo" is made with the JDK's keytool, and the JVM's trust store is
 * pointed at it (and Robolectric's Conscrypt provider, which ignores it, taken out): a setting of
 * this run, not of the app.
 */
package standin;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.StorageProviderRegistry;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import app.connection.XmppService;

public class ChatServer {
    public static final String DOMAIN = "argo";
    private static final String KEYSTORE_PASSWORD = "standin";

    private XMPPServer server;
    private AccountManagement accounts;

    public int start() throws Exception {
        File keystore = keystore();
        System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        // Robolectric's Conscrypt provider, once a test has put it in, ignores that trust store.
        java.security.Security.removeProvider("Conscrypt");
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        StorageProviderRegistry storage = new MemoryStorageProviderRegistry();
        accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
        server = new XMPPServer(DOMAIN);
        TCPEndpoint endpoint = new TCPEndpoint();
        endpoint.setPort(port);
        server.addEndpoint(endpoint);
        server.setStorageProviderRegistry(storage);
        server.setTLSCertificateInfo(keystore, KEYSTORE_PASSWORD);
        server.start();
        return port;
    }

    /** The chat account of a user the API creates: name = call number, the app's password rule. */
    public void addUser(String userCallNumber) {
        try {
            accounts.addUser(EntityImpl.parseUnchecked(userCallNumber + "@" + DOMAIN), XmppService.chatPassword(userCallNumber));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop();
    }

    private static synchronized File keystore() throws IOException, InterruptedException {
        File file = new File(System.getProperty("java.io.tmpdir"), "standin-chat-argo.jks");
        if (!file.exists()) {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", DOMAIN, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + DOMAIN, "-ext", "SAN=dns:" + DOMAIN, "-storetype", "JKS",
                    "-keystore", file.getPath(), "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        return file;
    }
}
