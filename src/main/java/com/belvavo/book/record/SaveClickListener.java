/*
 * OK handler of the edit dialog that writes the entered name and picked date back to the record at
 * the activity's selected index.
 */
package com.belvavo.book.record;

import android.content.DialogInterface;
import android.widget.Toast;

import com.belvavo.book.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class SaveClickListener implements DialogInterface.OnClickListener {
	final RecordActivity activity;

	SaveClickListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		String name = activity.nameEdit.getText().toString();
		// An empty name is rejected with a failure toast and leaves the record unchanged.
		if (name == null || name.length() == 0) {
			Toast.makeText(activity,
					activity.getString(R.string.record_failed),
					Toast.LENGTH_LONG).show();
		} else {
			// The zero-based month gets one added to fit yyyy-MM-dd, so 2021, 0, 5 gives
			// "2021-01-05", which parses to local midnight of that day.
			String dateString = String.format("%04d-%02d-%02d",
					activity.datePicker.getYear(),
					activity.datePicker.getMonth() + 1,
					activity.datePicker.getDayOfMonth());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = format.parse(dateString);
				activity.records.updateRecord(activity.selectedIndex, name,
						date.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
				Toast.makeText(activity,
						activity.getString(R.string.record_failed),
						Toast.LENGTH_LONG).show();
			}
			// The list is redrawn even after a parse failure; after a successful update, sorting
			// may have moved the record.
			activity.refreshList();
		}
	}
}
