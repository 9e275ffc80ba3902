/*
 * Unchecked exception carrying only a message; it needs no throws clause.
 */
package com.crawler.redis.exception;

/**
 * 运行时异常(提示使用者)
 */
public class SimpleRuntimeException extends RuntimeException {
	public SimpleRuntimeException(String msg) {
		super(msg);
	}
}
