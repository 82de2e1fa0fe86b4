/*
 * Extends TransactionBean with a result message and a pass flag for one transaction. The singular
 * and plural message accessor pairs read and write the same field. Builder fixes the self-typed
 * Init to itself, whose chained setters fill the two fields before create() passes the Init to the
 * protected constructor.
 */
package com.elledor.mobile.rest.bean;

public class TransactionItemBean extends TransactionBean{

	/**
	 * Backs both the singular and plural accessor pairs, so a value set through either pair is
	 * read by both.
	 */
	private String transactionMessages;
	private boolean transactionPassed;
	
	public String getTransactionMessages() {
		return transactionMessages;
	}
	public void setTransactionMessages(String transactionMessages) {
		this.transactionMessages = transactionMessages;
	}
	public boolean isTransactionPassed() {
		return transactionPassed;
	}
	public void setTransactionPassed(boolean transactionPassed) {
		this.transactionPassed = transactionPassed;
	}
	
	/**
	 * 
	 * @return String transactionMessage
	 */
	public String getTransactionMessage() {
		return transactionMessages;
	}
	/**
	 * 
	 * @param transactionMessages String
	 */
	public void setTransactionMessage(String transactionMessages) {
		this.transactionMessages = transactionMessages;
	}
	
	public TransactionItemBean() {
		super();
	}
	/**
	 * Takes the two fields declared in this class's Init, while Java implicitly runs
	 * TransactionBean's no-argument constructor for the parent part.
	 */
	protected TransactionItemBean(Init<?> init) {
		this.transactionMessages = init.transactionMessages;
		this.transactionPassed = init.transactionPassed;
	}
	
	/**
	 * Concrete builder whose self() returns this, so calls such as new
	 * TransactionItemBean.Builder().setTransactionPassed(true).setTransactionMessages(msg).create()
	 * chain.
	 */
	public static class Builder extends Init<Builder>{
		protected Builder self() {
			return this;
		}
	}
	/**
	 * Passes the same T up to TransactionBean.Init, so inherited setters also return the concrete
	 * builder type.
	 */
	public static abstract class Init<T extends Init<T>> extends TransactionBean.Init<T>{
		private String summaryStatus; 
		String transactionMessages;
		boolean transactionPassed;
		
		protected Init() {
		}
		
		protected abstract T self();
		
		public T setTransactionPassed(boolean transactionPassed){
			this.transactionPassed = transactionPassed;
			return self();
		}
		
		public T setTransactionMessages(String transactionMessages){
			this.transactionMessages = transactionMessages;
			return self();
		}
		
		public TransactionItemBean create(){
			return new TransactionItemBean(this);
		}
	}
}
