package com.zalvifen.classic.bean;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.instrument.utils.StringUtils;
import com.zalvifen.classic.json.annotation.JsonField;

public class BaseResultBean extends Bean
{
	@JsonField(name = "code")
	private int    code;

	@JsonField(name = "msg")
	private String msg;

	public int getCode()
	{
		return code;
	}

	public String getMsg()
	{
		return StringUtils.isEmpty(msg) ? "请求失败，请稍后再试" : msg;
	}

	public boolean isSuccess()
	{
		// Only code 0 means success.
		return code == 0;
	}

	public static boolean parseFlag(String flag)
	{
		if (StringUtils.isNotEmpty(flag))
		{
			// Non-numeric flags throw NumberFormatException; only "1" gives true.
			return Integer.valueOf(flag) == 1;
		}
		else
		{
			return false;
		}
	}

}
