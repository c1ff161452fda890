package com.taldetor.android;

class OptionalUpdateCallback
  implements Callback
{
  final UpdateCheckRunnable updateTask;

  OptionalUpdateCallback(UpdateCheckRunnable paramUpdateCheckRunnable)
  {
    this.updateTask = paramUpdateCheckRunnable;
  }

  public void onResult(Object paramObject)
  {
  }
}
