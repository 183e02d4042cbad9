/*
 * Turns choice-bar events into BookView actions: indices 0 to 4 copy text (flag false, then true),
 * share text, share an image or open the note dialog.
 */
package com.belvavo.book.txt;

class BookViewCallback implements TextChoiceBar.OnItemSelectListener {
	final BookView bookView;

	BookViewCallback(BookView v) {
		this.bookView = v;
	}

	@Override
	public void onSelectionCleared() {
		bookView.choiceBar.reset();
		bookView.invalidate();
	}

	@Override
	public void onItemClick(int idx) {
		if (idx == 0) {
			bookView.copyText(false);
		} else if (idx == 1) {
			bookView.copyText(true);
		} else if (idx == 2) {
			bookView.shareText();
		} else if (idx == 3) {
			bookView.shareImage();
		} else if (idx == 4) {
			bookView.showNoteDialog();
		}
		// Every click, even an index outside 0 to 4, then closes the bar and redraws the view.
		bookView.choiceBar.setActive(false);
		bookView.selectMenu.setEnabled(false);
		bookView.choiceBar.reset();
		bookView.invalidate();
	}
}
