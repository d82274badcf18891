/*
 * Test helpers on AppHarness that fake device-side state. installApp registers another launchable
 * package with Robolectric's package manager. runWork runs an enqueued WorkManager job at once on
 * the calling thread: it reads the job's stored spec, builds WorkerParameters around a synchronous
 * executor, and starts the worker through the default factory.
 */
package testkit

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture

/** Installs a launchable app, as a phone has others beside this one. */
fun AppHarness.installApp(pkg: String, label: String) {
    val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
    // Matching the MAIN/LAUNCHER intent makes queries for launchable apps list this package under
    // label, with "$pkg.Main" as its activity.
    shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
        ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info }
        })
}

/** Runs the enqueued [work]'s worker (the class its request named) as WorkManager does once its delay is over. */
fun AppHarness.runWork(work: WorkInfo): ListenableWorker.Result {
    // Needs WorkManager to be initialized already, which AppHarness does through the startup
    // provider.
    val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
    // Room refuses queries on the main thread.
    val spec = CompletableFuture.supplyAsync { dao.getWorkSpec(work.id.toString())!! }.get()
    val executor = SynchronousExecutor()
    val params = WorkerParameters(work.id, spec.input, work.tags, WorkerParameters.RuntimeExtras(), 0, 0, executor,
        WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
    // The worker is created from the spec's class name, and get() blocks until its result future
    // completes.
    return WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, spec.workerClassName, params)!!.startWork().get()
}
