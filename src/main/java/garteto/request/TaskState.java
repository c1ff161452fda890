/*
 * States of a RequestTask: CANCELLED, COMPLETED and FAILED end a task, and the rest mark it
 * waiting or running.
 */
package garteto.request;

public enum TaskState
{
    CANCELLED, COMPLETED, ENQUEUED, EXECUTING, FAILED, IDLE
}
