/*
 * Callback given to the update dialog for forced updates; onResult takes no action.
 */
package com.taldetor.android;

class ForceUpdateCallback
  implements Callback
{
  final UpdateCheckRunnable updateTask;

  ForceUpdateCallback(UpdateCheckRunnable updateTask)
  {
    this.updateTask = updateTask;
  }

  public void onResult(Object result)
  {
  }
}
