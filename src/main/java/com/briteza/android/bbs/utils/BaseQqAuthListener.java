/*
 * Holds a ShareHelper and gives all three a overloads empty bodies, which subclasses such as
 * QqAuthListener may override.
 */
package com.briteza.android.bbs.utils;

class BaseQqAuthListener implements com.tencent.tauth.b {
	
	final ShareHelper owner;
	
	BaseQqAuthListener(ShareHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(Object response) {
	}

	@Override
	public void a(com.tencent.tauth.d error) {
	}

	@Override
	public void a() {
	}
}
