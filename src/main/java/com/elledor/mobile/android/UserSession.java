package com.elledor.mobile.android;

import com.elledor.mobile.rest.bean.CIPStatusBean;
import com.elledor.mobile.rest.bean.CustomerMessageBean;
import com.elledor.mobile.rest.bean.FeatureBean;

import java.util.ArrayList;

/** 
 * Holds the fields returned by the server for the current session.
 */
public final class UserSession {

	/** core session keys */
    int userId = -1;
	/**
	 * Null until a result supplies a balance; clearSession sets it to an empty string.
	 */
	String balance;
	String token;
	/**
	 * Starts true; clearSession sets it false.
	 */
	boolean showTerms = true;
	AccountType accountType; // from LoginResult
	CIPStatusBean cipStatus = null; // from LoginResult
	CustomerMessageBean customerMessage = null; // from LoginResult
	/**
	 * Null until an ApplicationResult with a non-empty list arrives.
	 */
	ArrayList<FeatureBean> features = null; // from ApplicationResult
	/**
	 * Null until an ApplicationResult carries modules; only the login asks for them.
	 */
	ArrayList<String> modules = null; // from ApplicationResult
	
	public final int getUserId() {
		return userId;
	}

	public final String getBalance() {
		return balance;
	}

	public final String getToken() {
		return token;
	}
			
    public final AccountType getAccountType() {
        return accountType;
    }

    public final boolean isShowTerms() {
        return showTerms;
    }

    public final void dismissTerms() {
        showTerms = false;
    }
    
    public final CustomerMessageBean getCustomerMessage() {
        return customerMessage;
    }
    
    public final ArrayList<FeatureBean> getFeatures() {
        return features;
    }

    public final int getModuleCount() {
        return (modules == null) ? 0 : modules.size();
    }

    /**
     * Whether the session has the named module; names are compared ignoring case.
     */
    public final boolean isModuleEnabled(String moduleName) {
        if (modules != null) {
            for (String module : modules) {
                if (module.equalsIgnoreCase(moduleName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True once the session timer is no longer valid (timed out or logged out).
     */
    public final boolean isExpired() {
        return !App.getInstance().getSessionTimer().isValid();
    }
    
    /**
     * Returns the availability of a feature; names are compared ignoring case.
     */
    public final boolean hasFeature(String featureName) {
        boolean result = false;
        ArrayList<FeatureBean> list = features;
        // features must be non-null here, or this throws NullPointerException; the first name
        // match wins and an absent feature gives false.
        for (int i=0; i<list.size(); i++) {
            FeatureBean bean = list.get(i);
            if (bean.getFeatureName().equalsIgnoreCase(featureName)) {
                result = bean.isAvailable();
                break;
            }
        }
        return result;
    }    
}
