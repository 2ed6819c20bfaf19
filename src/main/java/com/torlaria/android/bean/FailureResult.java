package com.torlaria.android.bean;

/**
 * An answer whose code is not 200. The status code is that code.
 */
public class FailureResult {

	private int statusCode;
	private int subCode;
	private String subDes;
	private String resultDesc;

	public FailureResult(int statusCode, int subCode, String subDes, String resultDesc) {
		this.statusCode = statusCode;
		this.subCode = subCode;
		this.subDes = subDes;
		this.resultDesc = resultDesc;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public int getSubCode() {
		return subCode;
	}

	public String getSubDes() {
		return subDes;
	}

	public String getResultDesc() {
		return resultDesc;
	}
}
