package com.taldetor.android;

class ForceUpdateCallback
  implements Callback
{
  final UpdateCheckRunnable updateTask;

  ForceUpdateCallback(UpdateCheckRunnable paramUpdateCheckRunnable)
  {
    this.updateTask = paramUpdateCheckRunnable;
  }

  public void onResult(Object paramObject)
  {
  }
}
