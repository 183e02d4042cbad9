/*
 * Handles the Cancel button of the update offer dialog. It reports the owner's current status to
 * its callback and downloads nothing.
 */
package com.ixleria.support;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener
{
    final UpdateChecker2 owner;
    UpdateCancelListener(UpdateChecker2 o)
    {
        owner = o;
    }
    
    @Override
    public void onClick(DialogInterface di, int which)
    {
        owner.notifyResult();
    }

}
