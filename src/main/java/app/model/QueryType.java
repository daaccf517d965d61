/*
 * Enumerates two query modes, QUERY_OLD and QUERY_NEW, with no fields or behavior.
 */
package app.model;

public enum QueryType {
    QUERY_OLD,
    QUERY_NEW
}
