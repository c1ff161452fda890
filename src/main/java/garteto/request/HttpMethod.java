/*
 * The four HTTP verbs a request task can name; a RequestTask starts at GET.
 */
package garteto.request;

public enum HttpMethod
{
    DELETE, GET, POST, PUT
}
