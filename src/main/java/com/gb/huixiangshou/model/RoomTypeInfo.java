/*
 * Carries five strings that match the room-type and room-bill fields of RoomManagerInfo, with only
 * getters and setters. Unlike the other models it is not Serializable.
 */
package com.gb.huixiangshou.model;

public class RoomTypeInfo {
	private String ST002;
	private String ST001;
	private String ST005;
	private String AF002;
	private String AF001;
	public String getAF002() {
		return AF002;
	}
	/**
	 * Each setter assigns the field directly, because the parameter names differ from the field
	 * names only in case.
	 */
	public void setAF002(String aF002) {
		AF002 = aF002;
	}
	public String getAF001() {
		return AF001;
	}
	public void setAF001(String aF001) {
		AF001 = aF001;
	}
	public String getST001() {
		return ST001;
	}
	public void setST001(String st001) {
		ST001 = st001;
	}
	public String getST002() {
		return ST002;
	}
	public void setST002(String st002) {
		ST002 = st002;
	}
	public String getST005() {
		return ST005;
	}
	public void setST005(String st005) {
		ST005 = st005;
	}

}
