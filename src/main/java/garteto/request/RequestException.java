/*
 * Checked exception with no message or cause of its own.
 */
package garteto.request;

public class RequestException extends Exception
{
}
