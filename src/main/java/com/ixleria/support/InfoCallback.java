/*
 * Stores a fetched recommendation in SupportParams, with each setter committing on its own.
 */
package com.ixleria.support;

import com.ixleria.tools.net.RecommendTask;

class InfoCallback
	implements RecommendTask.InfoListener {
	
	final UpdateChecker owner;

	InfoCallback(UpdateChecker uchecker){
		owner = uchecker;
	}

	@Override
	public void onInfoReceived(RecommendTask.Info info) {
		if (info != null) {
			owner.params.setRecommendName(info.name);
			owner.params.setRecommendDesc(info.desc);
			owner.params.setRecommendImgPath(info.imgPath);
			owner.params.setRecommendAddr(info.addr);
			owner.params.setRecommendPkg(info.pkg);
		} else {
			// A null result clears all five keys, so RecommendDialog's empty-name check stops an
			// older recommendation from being shown again.
			owner.params.setRecommendName((String) null);
			owner.params.setRecommendDesc((String) null);
			owner.params.setRecommendImgPath((String) null);
			owner.params.setRecommendAddr((String) null);
			owner.params.setRecommendPkg((String) null);
		}
	}
}
