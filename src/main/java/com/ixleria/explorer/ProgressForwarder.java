/*
 * Turns each progress call into message 4 carrying a ProgressInfo, posted to the owner's
 * uiHandler.
 */
package com.ixleria.explorer;

//转发当前传输进度。
class ProgressForwarder extends com.a.b.a_2 {

	final VDiskTransfer owner;

	ProgressForwarder(VDiskTransfer owner) {
		this.owner = owner;
	}

	@Override
	public void a(long done, long total) {
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(4, owner.new ProgressInfo(done, total)));
	}
}
