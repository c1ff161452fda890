/*
 * Callback given to the update dialog for optional updates; onResult takes no action.
 */
package com.taldetor.android;

class OptionalUpdateCallback
  implements Callback
{
  final UpdateCheckRunnable updateTask;

  OptionalUpdateCallback(UpdateCheckRunnable updateTask)
  {
    this.updateTask = updateTask;
  }

  public void onResult(Object result)
  {
  }
}
