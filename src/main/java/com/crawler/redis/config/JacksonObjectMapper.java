/*
 * Builds a Jackson mapper whose whole configuration runs once in the no-arg constructor, so every
 * new instance reads and writes JSON the same way with no setup by callers.
 */
package com.crawler.redis.config;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.util.TimeZone;

/**
 * Being a subclass, it can be passed anywhere an ObjectMapper is expected.
 */
public class JacksonObjectMapper extends ObjectMapper {
	private static final long serialVersionUID = -624755482354300157L;

	public JacksonObjectMapper() {
		// Dates read or written as text use a fixed GMT+8 offset, not the JVM's default zone.
		super.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// 允许单引号字符串
		super.enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES);
		// 空bean不报错
		super.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
		// 驼峰属性名转为下划线小写
		super.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
		// 使用字符串来标识枚举值
		super.enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING);
		// 忽略Map中的空值
		super.disable(SerializationFeature.WRITE_NULL_MAP_VALUES);
		// 反序列化时读取枚举值的字符串
		super.enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
		// 忽略未定义的参数
		super.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		// 支持注解
		super.setAnnotationIntrospector(new JacksonAnnotationIntrospector());
	}
}
