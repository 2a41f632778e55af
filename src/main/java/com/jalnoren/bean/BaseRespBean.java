package com.jalnoren.bean;

/**
 * The body of a server response; the callers read none of its fields.
 */
public class BaseRespBean<T> {
}
