/*
 * Replaces every character but the last four with 'x', so "123456789" becomes "xxxxx6789"; null
 * and strings of four or fewer characters come back unchanged.
 */
package com.elledor.mobile.android.common;

public final class AccountMasker {

    public static String mask(String acct) {
    	// Filter to right side readable characters 
    	if(acct != null) {
    		if(acct.length() > 4) {
    			StringBuffer buffer = new StringBuffer();
    			for (int i = 0; i < acct.length() - 4; i++) {
    				buffer.append("x");
				}
    			acct = buffer.append( acct.substring(acct.length() - 4) ).toString();
    		}
    	}
    	
    	return acct;		
    }
}
