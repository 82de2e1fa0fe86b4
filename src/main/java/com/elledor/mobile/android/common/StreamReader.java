/*
 * Reads an InputStream to its end into a String, using the platform default charset and
 * 4096-character chunks. The stream is always closed. A read error is logged, and the text read up
 * to that point is returned.
 */
package com.elledor.mobile.android.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamReader {

	@SuppressWarnings("unused")
	private static final String TAG = StreamReader.class.getSimpleName();

	public static String readStream( InputStream  iStream ){

	    BufferedReader reader = null;
	    Writer writer = new StringWriter();

	    reader = new BufferedReader(  new InputStreamReader( iStream ), 4096 );

	    try {
	        char[] buffer = new char[4096];
	        int count = 0;
	        // read returns -1 at end of stream, and only count characters are written, so a short
	        // final chunk adds no stale characters from the buffer.
	        while( -1 != ( count = reader.read(buffer) ) ){
	            writer.write(buffer, 0, count);
	        }
	    } catch (IOException e) {
	        Log.w(TAG, e);
	    } finally {
	        try {
	            iStream.close();
	        } catch (IOException e) {
	            Log.w(TAG, e);
            }
	    }
	    
	    return writer.toString();
	}
}
