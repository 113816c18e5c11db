/*
 * Stand-in for the WeChat open SDK (obfuscated name com.c.a.b.f.a): a payment request, its fields set
 * by the app (BookingServiceActivity, WXUtil.genAppSign).
 */
package com.c.a.b.f;

public class a extends com.c.a.b.d.a {

	/** App id. */
	public String c;
	/** Partner (merchant) id. */
	public String d;
	/** Prepay id. */
	public String e;
	/** Nonce. */
	public String f;
	/** Time stamp. */
	public String g;
	/** Package value. */
	public String h;
	/** Sign. */
	public String i;

	@Override
	public int getType() {
		return 5;
	}

	/** Whether every field the wallet needs is filled. */
	public boolean checkArgs() {
		return filled(c) && filled(d) && filled(e) && filled(f) && filled(g) && filled(h) && filled(i);
	}

	private static boolean filled(String s) {
		return s != null && s.length() > 0;
	}
}
