/*
 * Tests MapInitializer.initialize by pointing its CA download, through the
 * ShadowJniBridge.CA_URL_SETTING system property, at a local address. An unreachable address or a
 * missing path makes it return 1. A reachable gzipped file is unzipped into the app's files
 * directory, and the key check after it then answers ShadowJniBridge.KEY_REFUSED. The second test
 * builds a throwaway self-signed key, serves over HTTPS with it and makes the JVM's default HTTPS
 * client trust only that key. Both the property and the default socket factory are JVM-wide, so
 * the After method restores them.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** SDK set-up: the CA download over HTTPS, then the engine's key check. */
@RunWith(RobolectricTestRunner.class)
public class MapInitializerTest {
    /**
     * Served gzipped; the file written by the initializer must match these ASCII bytes exactly.
     */
    private static final String CA = "-----BEGIN CERTIFICATE-----\nstand-in\n-----END CERTIFICATE-----\n";
    /**
     * Captured when each test instance is built, before any test swaps it, so restore can put it
     * back.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    @After
    public void restore() {
        System.clearProperty(ShadowJniBridge.CA_URL_SETTING);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void noServerMeansNoSetUp() throws Exception {
        int port;
        // Binding port 0 picks a free port; closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(ShadowJniBridge.CA_URL_SETTING, "https://localhost:" + port + "/ca.pem.gz");
        assertEquals(1, MapInitializer.initialize(context(), "setting", "access", "secret"));
    }

    @Test
    public void caFileIsDownloadedUnzippedThenTheKeyCheckRefuses() throws Exception {
        File dir = Files.createTempDirectory("tls").toFile();
        File store = new File(dir, "server.p12");
        char[] password = "changeit".toCharArray();
        // Uses the running JDK's keytool to make a self-signed RSA key. Its name and subject
        // alternative name are localhost, so the client's host check passes for the localhost URL.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "san=dns:localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust store is the same keystore, so the client trusts exactly this one certificate.
        tmf.init(keys);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);

        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so gz.size() below is the complete length.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(CA.getBytes(StandardCharsets.US_ASCII));
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/ca.pem.gz", exchange -> {
            // The Content-Length is the exact size of the gzipped body.
            exchange.sendResponseHeaders(200, gz.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(gz.toByteArray());
            }
        });
        https.start();
        try {
            // The initializer opens its connection through the default factory, so this is what
            // lets it trust the local server.
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            String base = "https://localhost:" + https.getAddress().getPort();
            // No context matches this path, so the server answers not found and setup fails with
            // 1.
            System.setProperty(ShadowJniBridge.CA_URL_SETTING, base + "/missing");
            assertEquals("not found", 1, MapInitializer.initialize(context(), "setting", "access", "secret"));

            System.setProperty(ShadowJniBridge.CA_URL_SETTING, base + "/ca.pem.gz");
            assertEquals(ShadowJniBridge.KEY_REFUSED, MapInitializer.initialize(context(), "setting", "access", "secret"));
            // The path is built by plain string joining of the files directory and
            // ShadowJniBridge.CA_FILE.
            File ca = new File(context().getFilesDir().getPath() + ShadowJniBridge.CA_FILE);
            assertEquals(CA, new String(Files.readAllBytes(ca.toPath()), StandardCharsets.US_ASCII));
        } finally {
            // Stops at once, with no delay for open exchanges.
            https.stop(0);
        }
    }
}
