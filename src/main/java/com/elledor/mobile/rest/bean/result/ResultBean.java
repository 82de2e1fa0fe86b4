/*
 * Defines the fields every service result shares (status, application data, a key-to-text message
 * map and authentication) and the self-typed Init that the result builders extend. Subclass
 * constructors call the protected constructor here first, so these four fields come from the same
 * builder. setMessage creates the message map lazily.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.AuthenticationBean;

import java.util.HashMap;

/**
 * Base result bean is what is sent back from the service
 *
 */
public class ResultBean {
	
	private StatusBean status;
	private ApplicationResultBean application;
	private HashMap<String, String> messages;
	private AuthenticationBean authentication;
	
	public ResultBean(){}
	
	public StatusBean getStatus() {
		return status;
	}
	
	public void setStatus(StatusBean status) {
		this.status = status;
	}
	
	public ApplicationResultBean getApplication() {
		return application;
	}
	
	public void setApplication(ApplicationResultBean application) {
		this.application = application;
	}
	
	public HashMap<String, String> getMessages() {
		return messages;
	}
	
	public void setMessages(HashMap<String, String> messages) {
		this.messages = messages;
	}
	
	/**
	 * Adds one entry rather than replacing the map. For example, setMessage("code", "a") on a new
	 * bean creates the map with one entry, and a second setMessage("code", "b") overwrites it,
	 * leaving one entry with value b.
	 */
	public void setMessage(String key, String value) {
		addMessage(key, value);
	}
	
	private void addMessage(String key, String value) {
		// A null or empty key is silently ignored, and no map is created for it.
		if (key == null || "".equals(key))
			return;
		
		if (messages == null) {
			messages = new HashMap<String, String>();
		}
		
		messages.put(key, value);
	}
	
	public void setAuthentication(AuthenticationBean authentication) {
		this.authentication = authentication;
	}
	
	public AuthenticationBean getAuthentication() {
		return authentication;
	}
	
	/**
	 * Assigns the builder's map itself, so setMessage on the bean changes the same map that the
	 * builder holds and that other beans created from it share.
	 */
	protected ResultBean(Init<?> init) {
		this.status = init.status;
		this.application = init.application;
		this.messages = init.messages;
		this.authentication =init.authentication;
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	public static abstract class Init<T extends Init<T>> {
	
		StatusBean status;
		ApplicationResultBean application;
		HashMap<String,String> messages;
		AuthenticationBean authentication;
	
		protected Init() {
		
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
		public ResultBean create() {
			return new ResultBean(this);
		}
	}
}
