package com.torlaria.android.bean;

/**
 * A contact's phone number; two entries with the same number are equal.
 */
public class PhoneNumber {

	private String number;
	private String name;
	private String alphabetic;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlphabetic() {
		return alphabetic;
	}

	public void setAlphabetic(String alphabetic) {
		this.alphabetic = alphabetic;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PhoneNumber))
			return false;
		String other = ((PhoneNumber) o).number;
		return number == null ? other == null : number.equals(other);
	}

	@Override
	public int hashCode() {
		return number == null ? 0 : number.hashCode();
	}
}
