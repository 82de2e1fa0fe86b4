package com.elledor.mobile.rest.bean;

import java.util.ArrayList;

/**
 * One transaction of a list: id, date and amount as display text, credit flag, description lines,
 * type, the two parties and a note.
 */
public class TransactionBean {

	/**
	 * The field name is in upper case, and the getter and setter are getID and setID.
	 */
	private String ID;
	private String date;
	private String amount;
	private boolean credit;
	private ArrayList<String> desc;
	private String type;
	private String to;
	private String from;
	private String note;

	public TransactionBean() {
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public boolean isCredit() {
		return credit;
	}

	public void setCredit(boolean credit) {
		this.credit = credit;
	}

	public ArrayList<String> getDesc() {
		return desc;
	}

	public void setDesc(ArrayList<String> desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Self-typed builder base that subclass builders extend.
	 */
	public static abstract class Init<T extends Init<T>> {

		protected Init() {
		}

		protected abstract T self();
	}
}
