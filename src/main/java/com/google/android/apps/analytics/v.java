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
      DefaultHttpClientConnection a;
      SocketFactory f;
      HttpHost e;
      boolean d = true;
      w b;
      int c;

	  public v(HttpHost host) {
	    this(host, new PlainSocketFactory());
	  }

	  private v(HttpHost host, SocketFactory socketFactory) {
	    this.a = new DefaultHttpClientConnection();
	    this.e = host;
	    this.f = socketFactory;
	  }
      
      private void c()
      {
    	  // Closes only when open; an IOException on close is ignored.
    	  if((a != null)&&(a.isOpen()))
          {
            try {
				a.close();
			} catch (IOException e) {
			}
          }
      }

	public final void a() throws HttpException, IOException {
	    // Flush so buffered requests are sent; the loop then reads one response per outstanding
	    // request.
	    a.flush();
	    HttpConnectionMetrics metrics = a.getMetrics();

	    while (metrics.getResponseCount() < metrics.getRequestCount()) {
	        HttpResponse response = a.receiveResponseHeader();
	        // Responses below HTTP/1.1 and "Connection: close" clear d, closing the connection
	        // after this body is read.
	        if (!response.getStatusLine().getProtocolVersion().greaterEquals(HttpVersion.HTTP_1_1))
	        {
	            b.a();
	            d = false;
	        }
	        Header clh[] = response.getHeaders("Connection");
	        if (clh != null) {
	        	for (Header header : clh) {
		            if ("close".equalsIgnoreCase(header.getValue())) {
		                b.a();
			            d = false;
		            }			
				}
	        }
	        c = response.getStatusLine().getStatusCode();
	        // Any non-200 status closes the connection and returns, with the status left in c.
	        if (c != HttpStatus.SC_OK) {
	            b.a(c);
                   c();
	            return;
	        }

	        // The body must be consumed before the next response header can be read.
	        a.receiveResponseEntity(response);
	        HttpEntity entity = response.getEntity();
	        entity.consumeContent();
	        b.b();
			if(i.a().d())
				Log.v("GoogleAnalyticsTracker", "HTTP Response Code: "	+ response.getStatusLine().getStatusCode());
	        if(!d) {
	            c();
	            return;
	        }
	      }
	}
	
	public final void b() {
        c();
	}
	 
}
