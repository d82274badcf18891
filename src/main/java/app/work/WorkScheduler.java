/*
 * Contract for queueing and cancelling one-time work requests, keyed by a string id.
 */
package app.work;

import androidx.work.OneTimeWorkRequest;

public interface WorkScheduler {
  void enqueueWork(String workId, OneTimeWorkRequest workRequest);


  void cancelWork(String workId);


}
