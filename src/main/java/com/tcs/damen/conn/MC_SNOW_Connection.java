/*
 * Supplies the connection pieces for the jobs: a connection manager built from the DEVPLUS_*
 * properties, a Basic Authorization header, and an HTTP request factory routed through a proxy.
 * Only DevplusConnectionManager uses instance state; the other two are static helpers used by
 * SNOW_MC_Handler.getRESTDataWithProxy.
 */
package com.tcs.damen.conn;

import com.tcs.damen.util.GetProperties;
import com.tcs.mc.bs.ConnectionManager;
import com.tcs.mc.bs.util.MasterCraftBSException;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class MC_SNOW_Connection {

	private static final Logger logger = Logger.getLogger(MC_SNOW_Connection.class);
	private ConnectionManager cm;

	public MC_SNOW_Connection() {
	}

	/**
	 * Builds a new manager on each call and stores it in cm; if construction throws, the exception
	 * is logged and cm keeps its prior value, which is null on a fresh instance, as every caller
	 * here uses.
	 */
	public ConnectionManager DevplusConnectionManager() {
		try {
			cm = new ConnectionManager(GetProperties.getProperty("DEVPLUS_SERVER_URL"),
					GetProperties.getProperty("DEVPLUS_USER"), GetProperties.getProperty("DEVPLUS_PASSWORD"));
		} catch (MasterCraftBSException e) {
			logger.error("Exception in constructor of DevplusConnectivity : ", e);
		}
		return this.cm;
	}

	/**
	 * Base64-encodes "username:password" as US-ASCII bytes, so "a" and "b" give the header value
	 * "Basic YTpi".
	 */
	public static HttpHeaders createHeaders(String username, String password) {
		return new HttpHeaders() {
			{
				String auth = username + ":" + password;
				byte[] encodedAuth = Base64.encodeBase64(auth.getBytes(Charset.forName("US-ASCII")));
				String authHeader = "Basic " + new String(encodedAuth);
				set("Authorization", authHeader);
			}
		};
	}

	/**
	 * The proxy host comes from DEVPLUS_PROXY_SERVER and the port from DEVPLUS_PROXY_HOST; a
	 * non-numeric port makes parseInt throw NumberFormatException.
	 */
	public static SimpleClientHttpRequestFactory getProxySettingsEnabled() {
		SimpleClientHttpRequestFactory clientHttpReq = new SimpleClientHttpRequestFactory();
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(GetProperties.getProperty("DEVPLUS_PROXY_SERVER"),
				Integer.parseInt(GetProperties.getProperty("DEVPLUS_PROXY_HOST"))));
		clientHttpReq.setProxy(proxy);
		return clientHttpReq;
	}

}
