package com.dorsalia.lib.instrument.permission;

/**
 * 权限结果回调
 * 可通过权限请求方法的参数表植入此接口并接收权限结果
 *
 */
public interface PermissionListener {
    /**
     * 当一项监听权限请求的结果产生
     *
     * @param permission 本次结果对应的权限
     * @param isGranted  权限是否已被授予
     * @param token      本次权限请求的权限令牌
     */
    void onPermissionResult(String permission, boolean isGranted, PermissionToken token);
}
