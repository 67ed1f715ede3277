package com.prinovik.api.dto;

/**
 * 提问的回答.
 */
public class AskAnswer {
}
