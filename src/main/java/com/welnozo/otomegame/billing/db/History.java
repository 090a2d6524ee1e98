package com.welnozo.otomegame.billing.db;

/**
 * One order of the purchase history: its state is a Consts.PurchaseState number, and the signed
 * data is the store's JSON with the order in it.
 */
public class History {
	private String orderID;
	/**
	 * A Consts.PurchaseState position. It is 0 until set, which reads as PURCHASED.
	 */
	private int state;
	private String signature;
	/**
	 * The store's whole JSON, so one broadcast with several orders stores the same text in each
	 * row.
	 */
	private String signedData;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignedData() {
		return signedData;
	}

	public void setSignedData(String signedData) {
		this.signedData = signedData;
	}
}
