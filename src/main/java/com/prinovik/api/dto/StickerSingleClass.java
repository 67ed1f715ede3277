/*
 * Serializable marker type with no fields beyond its version id.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 贴纸.
 */
public class StickerSingleClass implements Serializable {
	private static final long serialVersionUID = 1L;
}
