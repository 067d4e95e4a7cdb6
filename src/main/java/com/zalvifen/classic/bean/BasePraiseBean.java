/*
 * Base bean for praise and tread flags: the public methods route to subclass setters, and
 * protected helpers adjust counts.
 */
package com.zalvifen.classic.bean;

import com.dorsalia.lib.instrument.bean.Bean;

public abstract class BasePraiseBean extends Bean
{

	public void praise()
	{
		setPraised(true);
	}

	public void cancelPraise()
	{
		setPraised(false);
	}

	public abstract void setPraised(boolean praised);

	/**
	 * Takes the state before toggling: true with 10 gives 9, false with 10 gives 11.
	 */
	protected int toggleCount(boolean praised, int count)
	{
		return praised ? --count : ++count;
	}

	/**
	 * Lowers the count only when praised both originally and now, e.g. true, 5, true gives 4.
	 */
	protected int clearCount(boolean originPraised, int count, boolean currentPraised)
	{
		if (originPraised && currentPraised)
		{
			return --count;
		}
		return count;
	}


	public void tread()
	{
		setTread(true);
	}

	public void cancelTread()
	{
		setTread(false);
	}

	public abstract void setTread(boolean tread);
	protected int toggleTreadCount(boolean treaded, int count)
	{
		return treaded ? --count : ++count;
	}

	protected int clearTreadCount(boolean originTreaded, int count, boolean currentTreaded)
	{
		if (originTreaded && currentTreaded)
		{
			return --count;
		}
		return count;
	}

}
