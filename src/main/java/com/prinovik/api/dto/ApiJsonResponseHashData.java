/*
 * Holds the Payment list; the field is null until setList is called.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * The price list.
 */
public class ApiJsonResponseHashData {
	private List<Payment> list;

	public List<Payment> getList() {
		return list;
	}

	public void setList(List<Payment> list) {
		this.list = list;
	}
}
