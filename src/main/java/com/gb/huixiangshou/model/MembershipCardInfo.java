/*
 * Holds membership card details as twelve strings: a name, a card id, a state, an amount, grants,
 * integral, two scores and four dates. Each sits behind a getter and setter that store and return
 * values unchanged.
 */
package com.gb.huixiangshou.model;

public class MembershipCardInfo {
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * The remaining fields are declared after name's accessors; their position has no effect, and
	 * like name they are null until set.
	 */
	private String state;
	private String cardid;
	/**
	 * amount, grants, integral, whitescores and redscores are strings, so any sum or comparison
	 * needs the caller to parse them and handle null or non-numeric text.
	 */
	private String amount;
	/**
	 * startdate, effectdate, usedate and rechargedate have no enforced format; comparing them as
	 * strings orders them correctly only if they share one fixed-width layout.
	 */
	private String startdate;
	private String grants;
	private String integral;
	private String effectdate;
	private String whitescores;
	private String redscores;
	private String usedate;
	private String rechargedate;
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEffectdate() {
		return effectdate;
	}
	public void setEffectdate(String effectdate) {
		this.effectdate = effectdate;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getGrants() {
		return grants;
	}
	public void setGrants(String grants) {
		this.grants = grants;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getWhitescores() {
		return whitescores;
	}
	public void setWhitescores(String whitescores) {
		this.whitescores = whitescores;
	}
	public String getRedscores() {
		return redscores;
	}
	public void setRedscores(String redscores) {
		this.redscores = redscores;
	}
	public String getUsedate() {
		return usedate;
	}
	public void setUsedate(String usedate) {
		this.usedate = usedate;
	}
	public String getRechargedate() {
		return rechargedate;
	}
	public void setRechargedate(String rechargedate) {
		this.rechargedate = rechargedate;
	}
	
}
