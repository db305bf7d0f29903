// Stand-in for the ksoap2 library (SOAP client): the HTTP connection of the last call.
package org.ksoap2.transport;

import java.net.HttpURLConnection;

/**
 * An interface in ksoap2, a class here.
 */
public class ServiceConnection {
	private final HttpURLConnection connection;

	ServiceConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
