/*
 * Maps the format view's page-turn callbacks onto the owner's scrollUp and scrollDown with
 * forRequest false, so these turns never mark a playback refresh; view updates are ignored.
 */
package com.belvavo.book.txt;

import com.ixleria.format.view.FormatView;

class FormatViewHandler implements FormatView.FormatViewListener {

	final TxtReader owner;

	FormatViewHandler(TxtReader owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPrevPage(boolean showAnim) {
		return owner.scrollUp(false, showAnim);
	}

	@Override
	public boolean onNextPage(boolean showAnim) {
		return owner.scrollDown(false, showAnim);
	}

	@Override
	public void onViewUpdated() {
	}

}
