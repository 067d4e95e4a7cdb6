/*
 * Abstract callback that receives one map from each requested permission to its GrantResult.
 */
package com.dorsalia.lib.instrument.permission;

import java.util.Map;

public abstract class GrantCallback
{
	/**
	 * onResult处理回调结果
	 *
	 * @param results 各权限对应的授权结果
	 */
	public abstract void onResult(Map<String, GrantResult> results);
}
