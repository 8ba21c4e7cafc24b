package informative.world.idialer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches one url and keeps the reply's body.
 */
public class RestClient {
	private final String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/** Sends the request; 0 is GET, the one method the app uses. */
	public void execute(int method) throws Exception {
		HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
		response = EntityUtils.toString(httpResponse.getEntity());
	}

	public String getResponse() {
		return response;
	}
}
