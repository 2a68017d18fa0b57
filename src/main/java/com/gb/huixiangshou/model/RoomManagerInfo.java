/*
 * Describes one room row as a serializable bean whose fields carry the inline notes given on each,
 * plus the SelectModel hooks. Values enter and leave only through the plain getters and setters,
 * with no parsing or checks. Because the selection methods keep no state, a list built from these
 * objects cannot record a selection on the objects themselves.
 */
package com.gb.huixiangshou.model;

import com.gb.huixiangshou.common.SelectModel;

import java.io.Serializable;

public class RoomManagerInfo implements Serializable, SelectModel {
	private String SI015;// 楼层
	private String SI001;// 房间id
	private String SI002;// 描述
	private String SI003;// 房间号
	private String SI004;// 逻辑房号
	private String SI005;// 房态
	private String ST002;// 房型描述
	/**
	 * Price (UDF07) and opening price (SI017) are strings, so arithmetic needs parsing first. Text
	 * such as "98.00" compares lexically, not numerically.
	 */
	private String UDF07;// 价格
	private String UDF06;// 十位楼层id +房间id
	private String ST001;// 房型id
	private String SI017;// 当前开台原价
	private String ST005;// 房间类型id
	private String AF002;// 房单 描述
	private String AF001;// 房单id
	/**
	 * SI007 holds the code as text, so callers must compare against "0", "1" or "2", not the int
	 * values.
	 */
	private String SI007;//P状态 0正常，1P房，2P台
	private String SI018;//住宿时长

	public String getSI002() {
		return SI002;
	}

	public void setSI002(String SI002) {
		this.SI002 = SI002;
	}

	public String getSI003() {
		return SI003;
	}

	public void setSI003(String SI003) {
		this.SI003 = SI003;
	}

	public String getSI004() {
		return SI004;
	}

	public void setSI004(String SI004) {
		this.SI004 = SI004;
	}

	public String getSI015() {
		return SI015;
	}

	public void setSI015(String SI015) {
		this.SI015 = SI015;
	}

	public String getSI018() {
		return SI018;
	}

	public void setSI018(String SI018) {
		this.SI018 = SI018;
	}

	public String getSI001() {
		return SI001;
	}

	public void setSI001(String SI001) {
		this.SI001 = SI001;
	}

	public String getSI007() {
		return SI007;
	}

	public void setSI007(String SI007) {
		this.SI007 = SI007;
	}

	public String getUDF07() {
		return UDF07;
	}

	public void setUDF07(String UDF07) {
		this.UDF07 = UDF07;
	}

	public String getSI005() {
		return SI005;
	}

	public void setSI005(String SI005) {
		this.SI005 = SI005;
	}

	public String getAF002() {
		return AF002;
	}

	public void setAF002(String AF002) {
		this.AF002 = AF002;
	}

	public String getAF001() {
		return AF001;
	}

	public void setAF001(String AF001) {
		this.AF001 = AF001;
	}

	public String getST001() {
		return ST001;
	}

	public void setST001(String ST001) {
		this.ST001 = ST001;
	}

	public String getST002() {
		return ST002;
	}

	public void setST002(String ST002) {
		this.ST002 = ST002;
	}

	public String getST005() {
		return ST005;
	}

	public void setST005(String ST005) {
		this.ST005 = ST005;
	}

	public String getSI017() {
		return SI017;
	}

	public void setSI017(String SI017) {
		this.SI017 = SI017;
	}

	public String getUDF06() {
		return UDF06;
	}

	public void setUDF06(String UDF06) {
		this.UDF06 = UDF06;
	}

	/**
	 * isSelected returns false on every call, whatever setSelected was last given.
	 */
	@Override
	public boolean isSelected() {
		return false;
	}

	/**
	 * The argument is discarded, so setSelected(true) followed by isSelected() still yields false.
	 */
	@Override
	public void setSelected(boolean isSelected) {
	}
}
