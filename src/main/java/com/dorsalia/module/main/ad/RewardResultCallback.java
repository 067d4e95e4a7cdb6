package com.dorsalia.module.main.ad;

class RewardResultCallback implements AdResultCallback {

  final DownloadPopupCallback owner;

  RewardResultCallback(DownloadPopupCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(boolean success) {
    // On success a backup excitation ad follows. If the policy returns no context, the owner's
    // callback receives the success result directly.
    if (success) {
      AdDisplayContext adDisplayContext =
          AdPolicyManager.getInstance().showAd("excitation-backup", "excitation-backup");
      if (adDisplayContext != null) {
        AdShowHelper.showAd(owner.activity, adDisplayContext, owner.callback);
      } else {
        owner.callback.onResult(true);
      }
    } else {
      // 广告展示失败
      owner.callback.onResult(false);
    }
  }

  @Override
  public void onSkip() {
    owner.callback.onSkip();
  }
}
