/*
 * Stand-in for the WeChat open SDK (obfuscated name com.c.a.b.f.b): the wallet's answer to a payment
 * request (type 5).
 */
package com.c.a.b.f;

public class b extends com.c.a.b.d.b {

	@Override
	public int getType() {
		return 5;
	}
}
