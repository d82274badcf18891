package app.work;

import androidx.work.h_2;

public interface WorkScheduler {
  /**
   * Work is keyed by a String workId, the same kind of id cancelWork takes.
   */
  void enqueueWork(String workId, h_2 workerBuilder);


  void cancelWork(String workId);


}
