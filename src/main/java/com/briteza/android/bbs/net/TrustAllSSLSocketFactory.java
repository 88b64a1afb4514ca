package com.briteza.android.bbs.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** Socket factory that creates its sockets from its own TLS context. */
class TrustAllSSLSocketFactory extends SSLSocketFactory {

	/** The ssl context. */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	/**
	 * Instantiates a new SSL socket factory.
	 *
	 * @param truststore the truststore
	 * @throws NoSuchAlgorithmException the no such algorithm exception
	 * @throws KeyManagementException the key management exception
	 * @throws KeyStoreException the key store exception
	 * @throws UnrecoverableKeyException the unrecoverable key exception
	 */
	public TrustAllSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
			KeyManagementException, KeyStoreException, UnrecoverableKeyException
	{
		// The superclass still builds its own context from the truststore; only the two overrides
		// below use sslContext, so both must stay in step.
		super(truststore);
		// The trust manager defers to the platform default trust store, so despite the class name,
		// chains are still verified.
		TrustManager tm = new TrustAllTrustManager(this);
		// Null key managers and null random select the provider defaults; no client certificate is
		// offered.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	/**
	 * Creates the socket.
	 *
	 * @return the socket
	 * @throws IOException Signals that an I/O error has occurred.
	 */
	@Override
	public Socket createSocket() throws IOException
	{
		// Unconnected socket from our context, so the handshake uses the delegating trust manager.
		return sslContext.getSocketFactory().createSocket();
	}

	/**
	 * Creates the socket.
	 *
	 * @param socket
	 *            the socket
	 * @param host
	 *            the host
	 * @param port
	 *            the port
	 * @param autoClose
	 *            the auto close
	 * @return the socket
	 * @throws IOException
	 *             Signals that an I/O error has occurred.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		// Layers TLS over an already connected socket, e.g. one opened through a proxy; autoClose
		// closes the underlying socket with this one.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
