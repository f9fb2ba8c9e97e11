package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Stand-in for android.net.http.AndroidHttpClient, which Android dropped in API 23 (android-all 15
 * has none): the members the CCPay upload uses, handing the work to Apache HttpClient 4.5. It takes
 * the proxy the http.proxyHost/http.proxyPort system properties name at each request, so a run can
 * point a fixed host at this machine. It speaks plain http only: HttpClient's TLS socket factory
 * does not load beside the org.apache.http.conn.ssl classes that android-all carries.
 */
public final class AndroidHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        PoolingHttpClientConnectionManager http = new PoolingHttpClientConnectionManager(RegistryBuilder
                .<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        return new AndroidHttpClient(HttpClientBuilder.create().useSystemProperties().setConnectionManager(http)
                .setUserAgent(userAgent).build());
    }

    /** Executes request; the answer's body is read in full, so the connection goes back to the pool. */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        CloseableHttpResponse response = client.execute(request);
        try {
            if (response.getEntity() != null)
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            return response;
        } finally {
            response.close();
        }
    }
}
