/*
 * Shared pool of eight fixed threads for background work.
 */
package app.ads

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

val executor: ExecutorService = Executors.newFixedThreadPool(8)
