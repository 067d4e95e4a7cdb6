/*
 * Holds a server reply's code and message; code 0 marks success, and getMsg falls back to a fixed
 * Chinese prompt when the message is empty.
 */
package com.zalvifen.classic.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;

public class BaseResultBean extends Bean
{
	@JsonName(value = "code")
	private int    code;

	@JsonName(value = "msg")
	private String msg;

	public int getCode()
	{
		return code;
	}

	public String getMsg()
	{
		return StringUtils2.isEmpty(msg) ? "请求失败，请稍后再试" : msg;
	}

	public boolean isSuccess()
	{
		return code == 0;
	}

	/**
	 * A failure the screen can't retry from: the session has timed out (code 1).
	 */
	public boolean shouldFinish()
	{
		return code == 1;
	}
	
	/**
	 * "1" gives true and "0" false, empty text gives false, and non-numeric text makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public static boolean parseFlag(String flag)
	{
		if (!StringUtils2.isEmpty(flag))
		{
			return Integer.valueOf(flag) == 1;
		}
		else
		{
			return false;
		}
	}

}
