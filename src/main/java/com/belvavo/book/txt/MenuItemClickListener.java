/*
 * Handles a pick in the three-entry popup grid that showPopupMenu builds, and opens the matching
 * settings menu dialog.
 */
package com.belvavo.book.txt;

import android.content.DialogInterface;

import com.ixleria.tools.ui.DialogBuilder;
import com.belvavo.book.R;

class MenuItemClickListener implements DialogInterface.OnClickListener {

	final TxtReader owner;

	MenuItemClickListener(TxtReader owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Items are matched by their label text, not by position: show maps to menu type 2, speech
		// to type 1 and book to type 3, and any other label leaves menuDialog unchanged.
		if (owner.activity.getString(R.string.menu_show).equals(
				((DialogBuilder.IconItem) owner.menuItems.get(which)).text)) {
			owner.menuDialog = owner.settingManager
					.createDialog(owner.buildMenuView(2));
		} else if (owner.activity.getString(R.string.menu_tts).equals(
				((DialogBuilder.IconItem) owner.menuItems.get(which)).text)) {
			owner.menuDialog = owner.settingManager
					.createDialog(owner.buildMenuView(1));
		} else if (owner.activity.getString(R.string.menu_book).equals(
				((DialogBuilder.IconItem) owner.menuItems.get(which)).text)) {
			owner.menuDialog = owner.settingManager
					.createDialog(owner.buildMenuView(3));
		}
	}

}
