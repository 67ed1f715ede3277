/*
 * Serializable marker type with no fields beyond its version id.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 动态标签.
 */
public class Lable implements Serializable {
	private static final long serialVersionUID = 1L;
}
