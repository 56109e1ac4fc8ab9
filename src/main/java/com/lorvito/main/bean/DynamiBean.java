package com.lorvito.main.bean;

/**
 * The posts feed under the name DynamicAdapter uses; its rows are DynamicBean's.
 */
public class DynamiBean extends DynamicBean {
}
