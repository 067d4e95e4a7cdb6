package com.dorsalia.lib.log;

/**
 * 日志配置项
 */
public interface LogConfig {}
