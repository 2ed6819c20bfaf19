package com.torlaria.android.bean;

/**
 * Common part of every server answer; code 200 means success. Filled by fastjson.
 */
public class ProcessResult {

	private int code;
	private int subCode;
	private String subDes;
	private String resultDesc;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getSubCode() {
		return subCode;
	}

	public void setSubCode(int subCode) {
		this.subCode = subCode;
	}

	public String getSubDes() {
		return subDes;
	}

	public void setSubDes(String subDes) {
		this.subDes = subDes;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}
}
