package cn.calvito.lskj.host.http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric host, test side only: the test JVM's http handler (java.protocol.handler.pkgs in
 * surefire's argLine). On a device the platform's HTTP client sends the characters a URL may not
 * hold (Chinese text, spaces, quotes) percent-encoded as UTF-8; the JVM's own client sends them as
 * they are, and servers refuse the request. This handler encodes them as the platform does, then
 * opens the JVM's own connection, so what the app builds arrives as it does from a phone.
 */
public class Handler extends URLStreamHandler {
    private static final String KEPT = "-._~!$&'()*+,;=:@/?%";
    private final URLStreamHandler jvm;

    public Handler() throws ReflectiveOperationException {
        jvm = (URLStreamHandler) Class.forName("sun.net.www.protocol.http.Handler").getDeclaredConstructor().newInstance();
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return encoded(u).openConnection();
    }

    @Override
    protected URLConnection openConnection(URL u, Proxy p) throws IOException {
        return encoded(u).openConnection(p);
    }

    @Override
    protected int getDefaultPort() {
        return 80;
    }

    private URL encoded(URL u) throws MalformedURLException {
        StringBuilder file = new StringBuilder();
        for (byte b : u.getFile().getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || KEPT.indexOf(c) >= 0)) {
                file.append(c);
            } else {
                file.append(String.format("%%%02X", b & 0xff));
            }
        }
        return new URL(u.getProtocol(), u.getHost(), u.getPort(), file.toString(), jvm);
    }
}
