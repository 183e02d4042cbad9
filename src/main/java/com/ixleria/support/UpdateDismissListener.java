/*
 * Handles the Cancel button of plain update messages. It only passes the owner's current status
 * and flags to its callback.
 */
package com.ixleria.support;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener
{
    final UpdateChecker2 owner;
    UpdateDismissListener(UpdateChecker2 o)
    {
        owner = o;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.notifyResult();
    }
}
