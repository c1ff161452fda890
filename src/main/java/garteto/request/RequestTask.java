/*
 * Tracks one request through its life: a unique id, the listener that owns it, the request path
 * and body, and a state. The state moves from IDLE through ENQUEUED and EXECUTING to COMPLETED,
 * FAILED or CANCELLED. Each transition method sets the state and the outcome fields together, so
 * after complete only response is set and after fail only error is set. In debug builds a
 * transition called from the wrong state throws AssertionError; otherwise any call order is
 * accepted.
 */
package garteto.request;

import garteto.session.AppSession;
import garteto.session.RequestListener;

import org.json.JSONObject;

public class RequestTask
{
    private static int idCounter;
    // State transitions are only checked when this is set.
    private boolean assertions;
    private JSONObject data;
    private Exception error;
    private final int id;
    private HttpMethod method;
    private final RequestListener owner;
    private JSONObject body;
    private ApiResult response;
    private TaskState state;
    private String path;
    
    static {
        RequestTask.idCounter = 0;
    }
    
    /**
     * Ids start at 1 and rise by one per task, and the counter is shared by all tasks.
     */
    public static int nextId() {
        return ++RequestTask.idCounter;
    }
    
    public RequestTask(final RequestListener owner) {
        this.id = nextId();
        this.assertions = AppSession.isDebugBuild();
        this.owner = owner;
        this.state = TaskState.IDLE;
        this.method = HttpMethod.GET;
    }
    
    public RequestListener getOwner() {
        // A task made without an owner fails here instead of returning null.
        if (this.owner == null) {
            throw new IllegalStateException();
        }
        return this.owner;
    }
    
    public String getPath() {
        return this.path;
    }
    
    public JSONObject getBody() {
        return this.body;
    }
    
    public Exception getError() {
        return this.error;
    }
    
    public JSONObject getData() {
        return this.data;
    }
    
    public int getId() {
        return this.id;
    }
    
    public HttpMethod getMethod() {
        return this.method;
    }
    
    public ApiResult getResponse() {
        return this.response;
    }
    
    public synchronized TaskState getState() {
        return this.state;
    }
    
    public boolean isFinished() {
        final TaskState state = this.getState();
        // COMPLETED, CANCELLED and FAILED count as finished; IDLE, ENQUEUED and EXECUTING do not.
        return state == TaskState.COMPLETED || state == TaskState.CANCELLED || state == TaskState.FAILED;
    }
    
    public void cancel() {
        if (this.assertions && this.state != TaskState.EXECUTING && this.state != TaskState.ENQUEUED) {
            throw new AssertionError();
        }
        // Unlike cancelEnqueued, this also clears any response and error.
        this.state = TaskState.CANCELLED;
        this.response = null;
        this.error = null;
    }
    
    public void complete(final ApiResult response) {
        if (this.assertions && this.state != TaskState.EXECUTING) {
            throw new AssertionError();
        }
        this.state = TaskState.COMPLETED;
        this.response = response;
        this.error = null;
    }
    
    public void fail(final Exception error) {
        if (this.assertions && this.state != TaskState.EXECUTING) {
            throw new AssertionError();
        }
        this.state = TaskState.FAILED;
        this.response = null;
        this.error = error;
    }
    
    public void enqueue() {
        if (this.assertions && this.state != TaskState.IDLE) {
            throw new AssertionError();
        }
        this.state = TaskState.ENQUEUED;
    }
    
    public void cancelEnqueued() {
        if (this.assertions && this.state != TaskState.EXECUTING && this.state != TaskState.ENQUEUED) {
            throw new AssertionError();
        }
        // Response and error are left untouched.
        this.state = TaskState.CANCELLED;
    }
    
    public void start() {
        // A task may start straight from IDLE and skip the queue.
        if (this.assertions && this.state != TaskState.IDLE && this.state != TaskState.ENQUEUED) {
            throw new AssertionError();
        }
        this.state = TaskState.EXECUTING;
    }
    
    /**
     * Data is stored apart from the response, and no transition changes it.
     */
    public void setData(final JSONObject data) {
        this.data = data;
    }
}
