/*
 * Manages one plain-socket HTTP client connection to a fixed host and drains responses to requests
 * already written on it. a() flushes, then reads one response per outstanding request and calls
 * methods on callback as it goes. It closes the connection when a response forbids reuse or a
 * status is not 200. b() closes it outright.
 */
package com.google.android.apps.analytics;

import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpConnectionMetrics;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.DefaultHttpClientConnection;

final class v {
      DefaultHttpClientConnection connection;
      SocketFactory socketFactory;
      HttpHost host;
      /**
       * Starts true; a() clears it once a response forbids reuse, and nothing here sets it back.
       */
      boolean keepAlive = true;
      w callback;
      /**
       * Holds the status of the last response read; after a stop on a non-200 response it keeps
       * that code.
       */
      int statusCode;

	  public v(HttpHost host) {
	    this(host, new PlainSocketFactory());
	  }

	  private v(HttpHost host, SocketFactory socketFactory) {
	    this.connection = new DefaultHttpClientConnection();
	    this.host = host;
	    this.socketFactory = socketFactory;
	  }
      
      /**
       * Closes only an open connection and swallows the IOException, so callers see no error from
       * closing.
       */
      private void closeConnection()
      {
    	  if((connection != null)&&(connection.isOpen()))
          {
            try {
				connection.close();
			} catch (IOException e) {
			}
          }
      }

	public final void a() throws HttpException, IOException {
	    connection.flush();
	    HttpConnectionMetrics metrics = connection.getMetrics();

	    // The counts come from the connection metrics: with three requests written and one
	    // answered, the loop reads two more responses.
	    while (metrics.getResponseCount() < metrics.getRequestCount()) {
	        HttpResponse response = connection.receiveResponseHeader();
	        // Responses below HTTP/1.1 and "Connection: close" clear keepAlive, closing the connection
	        // after this body is read.
	        if (!response.getStatusLine().getProtocolVersion().greaterEquals(HttpVersion.HTTP_1_1))
	        {
	            callback.a();
	            keepAlive = false;
	        }
	        Header connectionHeaders[] = response.getHeaders("Connection");
	        if (connectionHeaders != null) {
	        	for (Header header : connectionHeaders) {
		            if ("close".equalsIgnoreCase(header.getValue())) {
		                callback.a();
			            keepAlive = false;
		            }			
				}
	        }
	        statusCode = response.getStatusLine().getStatusCode();
	        // Any non-200 status closes the connection and returns, with the status left in statusCode.
	        if (statusCode != HttpStatus.SC_OK) {
	            callback.a(statusCode);
                   closeConnection();
	            return;
	        }

	        // The body is read and consumed before the next header is read, which keeps the stream
	        // aligned for the following response.
	        connection.receiveResponseEntity(response);
	        HttpEntity entity = response.getEntity();
	        entity.consumeContent();
	        callback.b();
			if(i.a().d())
				Log.v("GoogleAnalyticsTracker", "HTTP Response Code: "	+ response.getStatusLine().getStatusCode());
	        if(!keepAlive) {
	            closeConnection();
	            return;
	        }
	      }
	}
	
	public final void b() {
        closeConnection();
	}
	 
}
