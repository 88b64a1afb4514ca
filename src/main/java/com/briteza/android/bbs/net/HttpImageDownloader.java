/*
 * Fetches image bytes over HTTP for the image loader by overriding its stream-opening hook. Each
 * call builds a fresh client with browser-compatible cookies, sends a GET with fixed headers,
 * buffers the body and shuts the client down before returning the stream.
 */
package com.briteza.android.bbs.net;

import android.content.Context;

import com.selsaria.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.params.HttpParams;

public class HttpImageDownloader  extends BaseImageDownloader {

	public HttpImageDownloader(Context context) {
		super(context);
	}

	private HttpClient createHttpClient() {
		HttpClient res = null;
		try {
			res = HttpClientFactory.createHttpClient();
			HttpParams param = res.getParams();
			HttpClientParams.setCookiePolicy(param, CookiePolicy.BROWSER_COMPATIBILITY);
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		return res;
	}

	@Override
	protected InputStream a(String imageUri, Object extra)
			throws IOException {
		HttpClient httpClient = createHttpClient();
		HttpGet request = new HttpGet(imageUri);
		request.setHeader("Accept", "text/html");
		request.setHeader("Accept-Language", "zh-CN");
		request.setHeader("Accept-Encoding","gzip,deflate");
		request.setHeader("User-Agent", "JavaCFS(Android)");
		try {
			HttpResponse response = httpClient.execute(request);
			HttpEntity httpEntity = response.getEntity();
			// Buffering copies a non-repeatable or unknown-length body into memory, so the
			// returned stream stays readable after the connection manager below is shut down.
			httpEntity = new BufferedHttpEntity(httpEntity);
			return httpEntity.getContent();
		} finally {
			if (httpClient != null) {
				// This runs on success and on failure alike, so no client outlives the call.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
