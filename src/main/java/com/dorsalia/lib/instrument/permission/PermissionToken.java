package com.dorsalia.lib.instrument.permission;

/**
 * 权限请求的令牌，随权限结果回调一同传递。
 */
public interface PermissionToken {
}
