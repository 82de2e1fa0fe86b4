/*
 * Carries one base64-encoded image together with its compression level, documentation hint and
 * note as plain strings.
 */
package com.elledor.mobile.rest.bean;

public class BillPayImageCaptureBean {

	private String base64Image;
	private String compressionLevel;
	private String documentationHint;
	private String note;

	public String getBase64Image() {
		return base64Image;
	}

	public void setBase64Image(String base64Image) {
		this.base64Image = base64Image;
	}

	public String getCompressionLevel() {
		return compressionLevel;
	}

	public void setCompressionLevel(String compressionLevel) {
		this.compressionLevel = compressionLevel;
	}

	public String getDocumentationHint() {
		return documentationHint;
	}

	public void setDocumentationHint(String documentationHint) {
		this.documentationHint = documentationHint;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Package-private with no builder, so only code in this package can create an instance; the
	 * setters then fill it in.
	 */
	BillPayImageCaptureBean() {		
	}
}
