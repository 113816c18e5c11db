/*
 * Thread that keeps a reference to an AppsPredoActivity; its run body does nothing.
 */
package com.ixraria.base.activity;

final class AppsPredoThread extends Thread {
	
	final AppsPredoActivity activity;

	AppsPredoThread(AppsPredoActivity appsPredoActivity) {
		this.activity = appsPredoActivity;
	}

	public final void run() {
	}
}
