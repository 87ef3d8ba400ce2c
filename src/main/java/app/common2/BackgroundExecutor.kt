/*
 * Runs submitted tasks on one shared cached thread pool, which reuses idle threads and creates new
 * ones as needed.
 */
package app.common2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BackgroundExecutor {

  private var executor: ExecutorService = Executors.newCachedThreadPool()


  fun execute(runnable: Runnable){
      executor.submit(runnable)
  }
}
