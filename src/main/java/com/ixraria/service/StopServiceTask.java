/*
 * Sleeps five rounds of 3 seconds, about 15 seconds in all, then calls LocationService.onDestroy
 * directly. An interrupt ends only the current round early.
 */
package com.ixraria.service;

final class StopServiceTask implements Runnable {
	final LocationService service;

	StopServiceTask(LocationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		for (int i = 0; i < 5; i++) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		service.onDestroy();
	}
}
