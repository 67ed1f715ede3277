package com.prinovik.api.dto;

/**
 * 提问.
 */
public class Ask {
}
