package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.AuthenticationBean;

import java.util.HashMap;

/**
 * Root of the self-typed builder chain. T is the concrete builder, returned from every setter
 * through self(). Subclass Init types override create() to build their own bean.
 */
public abstract class ResultBean$Init<T extends ResultBean$Init<T>> {
	
	StatusBean status;
	ApplicationResultBean application;
	HashMap<String,String> messages;
	AuthenticationBean authentication;
	
	protected ResultBean$Init() {
		
	}
	public T setStatus(StatusBean val) {
		this.status = val;
		return self();
	}
	public T setApplication(ApplicationResultBean val) {
		this.application = val;
		return self();
	}
	public T setMessages(HashMap<String,String> val) {
		this.messages = val;
		return self();
	}
	public T setAuthentication(AuthenticationBean val) {
		this.authentication = val;
		return self();
	}
	
	private T addMessage(String key, String value) {
		if (key == null || "".equals(key))
			return self();
		
		if (messages == null) {
			messages = new HashMap<String, String>();
		}
		
		messages.put(key, value);
		return self();
	}
	
	protected abstract T self();
	/**
	 * Builds a plain ResultBean from the values set so far.
	 */
	public ResultBean create() {
		return new ResultBean(this);
	}
}
