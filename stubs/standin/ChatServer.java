/*
 * The app's chat server, which cannot be had here: Apache Vysper (a real XMPP server) run
 * in-process on 127.0.0.1, domain "argo", accounts in memory. The API stand-in creates a user's
 * chat account when it creates the user. Vysper offers only STARTTLS before sign-in, so a
 * self-signed certificate for "argo" is made with the JDK's keytool, and the JVM's trust store is
 * pointed at it (and Robolectric's Conscrypt provider, which ignores it, taken out): a setting of
 * this run, not of the app. Two faults of Vysper 0.7 that show when sessions run at once are
 * worked around in its encoder: one static CharsetEncoder serves all sessions (each encoding holds
 * it here), and now and then a session writes a stanza as if it were the stream's opening element,
 * with an XML declaration and without its end tag, which the client cannot parse (here only the
 * stream element is written as an opening).
 */
package standin;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.vysper.charset.CharsetUtil;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.StanzaLoggingFilter;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.mina.codec.StanzaWriterProtocolEncoder;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.StorageProviderRegistry;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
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
        server.addEndpoint(new SerialEncodingEndpoint(port));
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

    /** Vysper's TCPEndpoint, with each stanza's encoding holding the shared CharsetEncoder. */
    private static class SerialEncodingEndpoint implements Endpoint {
        private final int port;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        SerialEncodingEndpoint(int port) {
            this.port = port;
        }

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override
        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory() {
                @Override
                public ProtocolEncoder getEncoder(IoSession session) {
                    return new StanzaWriterProtocolEncoder() {
                        @Override
                        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
                            Stanza stanza = ((StanzaWriteInfo) message).getStanza();
                            // Unlike Vysper, which writes whatever the write info marks as an
                            // opening, this encoder marks only the stream element that way, so
                            // every other stanza is written whole, with its end tag.
                            message = new StanzaWriteInfo(stanza, "stream".equals(stanza.getName()));
                            synchronized (CharsetUtil.UTF8_ENCODER) {
                                super.encode(session, message, out);
                            }
                        }
                    };
                }
            }));
            chain.addLast("loggingFilter", new StanzaLoggingFilter());
            acceptor.setFilterChainBuilder(chain);
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(port));
        }

        @Override
        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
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
