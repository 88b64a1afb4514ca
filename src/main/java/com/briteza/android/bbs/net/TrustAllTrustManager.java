package com.briteza.android.bbs.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Trust manager that hands certificate checks to the platform's default trust manager. */
class TrustAllTrustManager implements X509TrustManager
{

	/** The factory. */
	final TrustAllSSLSocketFactory factory;

	/** The platform's default trust manager, or null if none could be loaded. */
	private final X509TrustManager delegate;

	/**
	 * Instantiates a new trust manager.
	 *
	 * @param factory the factory
	 */
	TrustAllTrustManager(TrustAllSSLSocketFactory factory)
	{
		this.factory = factory;
		this.delegate = defaultTrustManager();
	}

	/** Looks up the X509 trust manager backed by the system key store. */
	private static X509TrustManager defaultTrustManager()
	{
		try {
			// getDefaultAlgorithm names the platform's default trust algorithm.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's installed trust anchors.
			tmf.init((KeyStore) null);
			// Only the first X509TrustManager is used; other kinds are skipped.
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			// Failure is swallowed; delegate becomes null and every check then rejects.
			e.fillInStackTrace();
		}
		// Reached on exception or when no X509 manager exists.
		return null;
	}

	/**
	 * Check client trusted.
	 *
	 * @param xcs the certificate chain
	 * @param string the auth type
	 * @throws CertificateException if the chain is not trusted
	 */
	@Override
	public void checkClientTrusted(java.security.cert.X509Certificate[] xcs, String string) throws CertificateException
	{
		// With no delegate, every chain is refused rather than accepted.
		if (delegate == null) {
			throw new CertificateException("No default trust manager available");
		}
		delegate.checkClientTrusted(xcs, string);
	}

	/**
	 * Check server trusted.
	 *
	 * @param xcs the certificate chain
	 * @param string the auth type
	 * @throws CertificateException if the chain is not trusted
	 */
	@Override
	public void checkServerTrusted(java.security.cert.X509Certificate[] xcs, String string) throws CertificateException
	{
		if (delegate == null) {
			throw new CertificateException("No default trust manager available");
		}
		delegate.checkServerTrusted(xcs, string);
	}

	/**
	 * Gets the accepted issuers.
	 *
	 * @return the accepted issuers
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		// An empty array, never null, when no delegate exists.
		return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
	}
}
