/*
 * Declares an empty utility class; it has no fields or methods.
 */
package common.util;

public class PrintUtil {
}
