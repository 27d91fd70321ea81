/*
 * Gives fixed names for the buffer queue, buffer consumer and flush worker threads.
 */
package app.cyvevik;

/** Predefined thread name constants. */
public interface NeloThreadNames {

    String BUFFER_QUEUE_THREAD_NAME = "Nelo.BufferQueueThread";

    String BUFFER_CONSUMER_THREAD_NAME = "Nelo.BufferConsumerThread";

    String FLUSH_WORKER_THREAD_NAME = "Nelo.FlushWorkerThread";
}
