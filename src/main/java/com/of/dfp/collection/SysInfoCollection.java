package com.of.dfp.collection;

import android.content.Context;

/**
 * Contract for collectors: start gathers using a Context, and end completes any remaining work.
 */
interface SysInfoCollection
{
	void start(Context ctx);
	void end();
}
