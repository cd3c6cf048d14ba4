/*
 * Final class with no members; it declares no identifiers.
 */
package kjh.apisource;

public final class ResourceIds {
}
