/*
 * Stand-in for the WeChat open SDK (obfuscated name com.c.a.b.d.a): the base of a request between the
 * app and the wallet. Only the fields the app reads; written from the app's callers.
 */
package com.c.a.b.d;

public abstract class a {

	/** Transaction id of the request. */
	public String a_3;
	/** Open id of the user. */
	public String b;

	/** The kind of request (5 is a payment). */
	public abstract int getType();
}
