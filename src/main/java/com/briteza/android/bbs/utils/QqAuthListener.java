/*
 * Listener built by QqAuthRunnable. It keeps that runnable, takes the runnable's ShareHelper, and
 * overrides two of the a overloads with empty bodies.
 */
package com.briteza.android.bbs.utils;

class QqAuthListener extends BaseQqAuthListener {
	final QqAuthRunnable runnable;
	QqAuthListener(QqAuthRunnable runnable) {
		super(runnable.owner);
		this.runnable = runnable;
	}
	
	@Override
	public void a(com.tencent.tauth.d error) {
	}

	@Override
	public void a() {
	}
}
