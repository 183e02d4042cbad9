/*
 * Applies transfer results posted by a TransferTask, on the handler's thread. Code 1 closes the
 * dialog and passes the entry to the callback. Codes 2 and 3 delete the local file and close the
 * dialog, and 3 also shows a failure toast. Code 4 updates the bar from a ProgressInfo, and other
 * codes are ignored.
 */
package com.ixleria.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixleria.tools.util.FileUtils;

//处理文件传输的消息。
class ProgressHandler extends Handler {

	private final TransferTask owner;

	ProgressHandler(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:

				//关闭进度对话框
				owner.hideProgress();

				//设置完成信号。
				if (owner.callback != null) {
					owner.callback.onEntryOpened(owner.item);
				}

				break;
			case 2:
				FileUtils.deleteFile(owner.item.localPath, true);
				owner.hideProgress();

				break;
			case 3:
				// 删除本地文件。
				FileUtils.deleteFile(owner.item.localPath, true);

				owner.hideProgress();

				Toast.makeText(owner.activity, owner.activity.getString(ResourceIds.String.lex_download_failed), Toast.LENGTH_LONG).show();

				break;
			case 4:
				TransferTask.ProgressInfo info = (TransferTask.ProgressInfo) msg.obj;

				owner.updateProgress(info.done, info.total);

				break;
			default:
				break;
		}
	}
}
