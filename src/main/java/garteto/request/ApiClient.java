/*
 * send marks a task enqueued, queues it and on its first call starts one daemon worker. The worker
 * runs each task synchronously through Connector with this client as ResponseListener, so
 * transform, onEvent and onResult run on the worker thread and find the task in running. cancel
 * shares running and request with the worker. Every task that is not cancelled ends completed or
 * failed and is then posted to the main thread.
 */
package garteto.request;

import android.os.Handler;
import android.os.Looper;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import garteto.session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs request tasks one after another on its own thread against the API server. Each outcome is
 * handed to the task's listener on the main thread before the next task is sent, so a listener's
 * changes are in place for the requests queued behind it. A client no longer the session's (after
 * a new SdkInitializer run) stops sending and delivering.
 */
public class ApiClient implements ResponseListener
{
    private final Connector connector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedBlockingQueue<RequestTask> queue = new LinkedBlockingQueue<RequestTask>();
    private Thread worker;
    /**
     * Volatile: written by the worker, read by cancel on other threads; null between tasks.
     */
    private volatile RequestTask running;
    private volatile ConnectorRequest request;

    public ApiClient(final URL url, final Properties properties) {
        try {
            this.connector = new Connector(url.toURI(), properties);
        }
        catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Synchronized so concurrent first calls start only one worker; enqueue runs before the add so
     * the worker finds the task ENQUEUED.
     */
    public synchronized void send(final RequestTask task) {
        task.enqueue();
        this.queue.add(task);
        if (this.worker == null) {
            this.worker = new Thread(this::work, "ApiClient");
            this.worker.setDaemon(true);
            this.worker.start();
        }
    }

    public void cancel(final RequestTask task) {
        // The task lock orders this against the worker's start and completion checks: a finished
        // task is left as it is, and a task not yet started will be skipped.
        synchronized (task) {
            if (task.isFinished()) {
                return;
            }
            task.cancelEnqueued();
        }
        // Read once into a local, since the worker may clear the field between the check and the
        // call.
        final ConnectorRequest current = this.request;
        if (this.running == task && current != null) {
            current.cancel();
        }
    }

    private void work() {
        while (true) {
            final RequestTask task;
            try {
                task = this.queue.take();
            }
            catch (InterruptedException e) {
                return;
            }
            // A client replaced in the session stops here, dropping the taken task and all queued
            // behind it.
            if (!isCurrent()) {
                return;
            }
            synchronized (task) {
                if (task.getState() != TaskState.ENQUEUED) {
                    continue;
                }
                task.start();
            }
            this.running = task;
            this.request = this.connector.createRequest();
            this.request.setup(task.getId(), task.getPath(), task.getData(), task.getBody());
            Exception error = null;
            try {
                this.connector.execute(this.request, this);
            }
            catch (Exception e) {
                error = e;
            }
            synchronized (task) {
                if (task.getState() == TaskState.EXECUTING) {
                    // Example: the answer holds only an event for another id, so nothing completed
                    // the task and it fails with "No answer for" and its path.
                    task.fail(error != null ? error : new ConnectorException("No answer for " + task.getPath()));
                }
            }
            this.running = null;
            this.request = null;
            if (task.getState() != TaskState.CANCELLED) {
                deliver(task);
            }
        }
    }

    private void deliver(final RequestTask task) {
        // The latch holds the worker until the listener has run; the finally releases it even if
        // the listener throws. An interrupt while waiting keeps the flag set, so the next take
        // throws and the worker returns.
        final CountDownLatch delivered = new CountDownLatch(1);
        this.handler.post(new Runnable() {
            public void run() {
                try {
                    // Checked again on the main thread, since the session may have changed after
                    // the post.
                    if (!isCurrent()) {
                        return;
                    }
                    if (task.getState() == TaskState.COMPLETED) {
                        task.getOwner().onRequestSucceeded(task);
                    }
                    else {
                        task.getOwner().onRequestFailed(task);
                    }
                }
                finally {
                    delivered.countDown();
                }
            }
        });
        try {
            delivered.await();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean isCurrent() {
        return AppSession.getInstance().getClient() == this;
    }

    // Adds the task's HTTP method to its message.
    public JSONObject transform(final Connector connector, final JSONObject message) {
        try {
            // Relies on running being set before execute; put adds to and returns the same
            // message.
            return message.put("method", this.running.getMethod().name());
        }
        catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onEvent(final Connector connector, final Integer id, final Object data, final String message, final int code) {
        final RequestTask task = this.running;
        synchronized (task) {
            // Events for another id, or after the task left EXECUTING, are ignored: only the first
            // matching event completes it.
            if (task.getId() == id && task.getState() == TaskState.EXECUTING) {
                task.complete(new ApiResult(data, message, code, id));
            }
        }
    }

    // A message without an id answers the whole exchange: the server refused it.
    public void onResult(final Connector connector, final JSONObject result) {
        final RequestTask task = this.running;
        synchronized (task) {
            if (task.getState() == TaskState.EXECUTING) {
                // optString yields an empty message when the result has none.
                task.fail(new ConnectorException(result.optString("message")));
            }
        }
    }
}
